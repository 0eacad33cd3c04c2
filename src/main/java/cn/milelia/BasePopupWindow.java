/*
 * A base for popups that inflate a layout chosen by the subclass, animate one view on show and
 * dismiss, and optionally close when an outside view is tapped. initPopup inflates getLayoutId(),
 * sets size, focus and background, reads getAnimationView and getOutsideView, calls initViews, and
 * only then creates the enter and exit animations. initViews therefore runs inside the superclass
 * constructor, so a subclass field with an initializer is assigned again after it. Every show path
 * starts the enter Animation if one exists, otherwise the enter Animator; dismiss plays the exit
 * Animation or Animator first and leaves the real PopupWindow dismissal to finishDismiss.
 */
package cn.milelia;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.PopupWindow;

public abstract class BasePopupWindow extends PopupWindow implements PopupLayoutSource {
    private static final String TAG = "BasePopupWindow";
    protected Activity activity;
    protected Animation enterAnimation;
    protected Animator enterAnimator;
    protected View contentView;
    protected View animationView;
    protected View outsideView;
    private boolean dismissed = false;
    private PopupWindow.OnDismissListener mOnDismissListener;
    protected Animation exitAnimation;
    protected Animator exitAnimator;
    /**
     * The exit Animator ends by performing the real dismissal; a cancelled animator does not
     * dismiss.
     */
    private Animator.AnimatorListener exitAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            finishDismiss();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    /**
     * Called once, during construction, with the inflated content view; the default does nothing.
     */
    protected void initViews(View view) {

    }

    /**
     * Called after initViews; returning null falls back to createEnterAnimator.
     */
    protected abstract Animation createEnterAnimation();

    /**
     * Return a view whose click should dismiss the popup, or null for no outside-click dismissal.
     */
    protected abstract View getOutsideView();
    /**
     * Used only when createEnterAnimation returns null.
     */
    public Animator createEnterAnimator() {
        return null;
    }

    public Animation createExitAnimation() {
        return null;
    }

    public Animator createExitAnimator() {
        return null;
    }

    /**
     * 给dismiss 设置动画
     */
    private Animation.AnimationListener exitAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        // Performs the real dismissal once the exit Animation has played.
        @Override
        public void onAnimationEnd(Animation animation) {
            finishDismiss();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    /**
     * Full-screen variant: width and height are both MATCH_PARENT.
     */
    public BasePopupWindow(Activity activity) {
        super();
        initPopup(activity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public BasePopupWindow(Activity activity,int width,int height) {
        super();
        initPopup(activity,width,height);
    }
    
    /**
     * A layout id of 0 returns at once, before activity or contentView is assigned, so none of the
     * setup below happens.
     */
    private void initPopup(Activity activity,int width,int height) {
        if (getLayoutId() == 0) return;
        this.activity = activity;
        LayoutInflater inflater = LayoutInflater.from(activity);
        contentView = inflater.inflate(getLayoutId(),null,false);
        contentView.setFocusableInTouchMode(true);
        setContentView(contentView);
        setWidth(width);
        setHeight(height);
        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true);
        setOutsideTouchable(true);


        // Read before initViews runs, so getAnimationView may rely only on contentView, which is
        // already set; BarterCausePopup returns exactly that.
        animationView = getAnimationView();
        outsideView = getOutsideView();
        if(outsideView != null){
            outsideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // The animation view gets a click listener only when an outside view exists.
            if(animationView != null){
                //防止点击animationView穿透
                animationView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //doNothing
                    }
                });
            }
        }

        // initViews runs before the animations are created below, so create*Animation may use
        // views that initViews set up.
        initViews(contentView);

        enterAnimation = createEnterAnimation();
        enterAnimator = createEnterAnimator();
        exitAnimation = createExitAnimation();
        exitAnimator = createExitAnimator();
    }

    /**
     * Exceptions from showing are caught and printed, so a failed show leaves no popup and does
     * not crash.
     */
    public void showCenteredById(int id) {
        try {
            showAt(id,null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void showCenteredOn(View view) {
        try {
            showAt(0,view);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void showCentered() {
        try {
            showAt(0,null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // An enter Animation takes priority; the Animator is started only when there is no
        // Animation.
        if(enterAnimation != null && animationView != null){
            animationView.clearAnimation();
            animationView.startAnimation(enterAnimation);
        }
        if (enterAnimation == null && enterAnimator != null && animationView != null) {
            enterAnimator.start();
        }
    }


    /**
     * showAsDropDown is not overridden, so this method starts the enter animation itself.
     */
    public void showDropDown(View anchor,int offx,int offy){
        this.showAsDropDown(anchor,offx,offy);
        if(enterAnimation != null && animationView != null){
            animationView.clearAnimation();
            animationView.startAnimation(enterAnimation);
        }
        if (enterAnimation == null && enterAnimator != null && animationView != null) {
            enterAnimator.start();
        }
    }

    public void showDropDownAt(View anchor) {
        showDropDown(anchor,0,0);
    }

    /**
     * The anchor is the given view, else the activity view with that id, else the activity's
     * content root. If both id and view are set, no branch matches and nothing is shown.
     */
    private void showAt(int id,View view) throws  Exception {
        if(id == 0 && view != null) this.showAtLocation(view, Gravity.CENTER,0,0);
        if(id != 0 && view == null) this.showAtLocation((View) activity.findViewById(id), Gravity.CENTER,0,0);
        if(id == 0 && view == null) this.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);//设置Popup显示的位置
        if(enterAnimation != null && animationView != null){
            animationView.clearAnimation();
            animationView.startAnimation(enterAnimation);
        }
        if (enterAnimation == null && enterAnimator != null && animationView != null) {
            enterAnimator.start();
        }
    }

    /**
     * Any exception, including a missing animation view when an exit Animation is set, is caught
     * and printed, and the popup stays open.
     */
    @Override
    public void dismiss() {
        try {
          if(exitAnimation != null){
              exitAnimation.setAnimationListener(exitAnimationListener);
              animationView.clearAnimation();
              animationView.startAnimation(exitAnimation);
          }else if(exitAnimator != null){
              // Removing the listener before adding it keeps repeated dismiss calls from
              // registering it twice.
              exitAnimator.removeListener(exitAnimatorListener);
              exitAnimator.addListener(exitAnimatorListener);
              exitAnimator.start();
          }else {
              finishDismiss();
          }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 设置背景灰色程度
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the whole activity window's alpha; BarterCausePopup passes 0.8 on show and 1.0
        // on dismiss.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Calls PopupWindow.dismiss directly, skipping the overridden dismiss so the exit animation
     * does not start again.
     */
    private void finishDismiss() {
        super.dismiss();
    }

    public View getAuxView() {
        return null;
    }

}

/*
 * Builds a full-screen dialog that shows a received coupon and links to the user's coupon list.
 * The builder keeps the activity and the coupon. build creates an inner DialogCoupons that reads
 * the coupon when the dialog is first created, so setCoupon still counts if it is called after
 * build but before the first show.
 */
package cn.peldetra;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.landerix.BeanGetCoupon;
import cn.norrilor.user.ActivityMyCoupons;
import cn.yzgx.R;

public class DialogCouponsBuilder {
    Activity activity;

    public DialogCouponsBuilder(Activity activity) {
        this.activity = activity;
    }

    public DialogCouponsBuilder setCoupon(BeanGetCoupon coupon) {
        this.coupon = coupon;
        return this;
    }

    private BeanGetCoupon coupon;

    public DialogCoupons build() {
        return new DialogCoupons(activity);
    }


    public class DialogCoupons extends Dialog {
        ImageView layoutBg;
        ImageView imgClose;
        ImageView imgCoupons;
        LinearLayout layoutDetail;
        TextView txtTitle;
        TextView txtMoney;
        TextView txtMsg;
        TextView txtCount;

        public DialogCoupons(Context context) {
            super(context, R.style.dialog);
            // The context is cast to Activity, so only an Activity may be passed; build always
            // passes the builder's activity.
            setOwnerActivity((Activity) context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.dialog_coupons);
            // Binding comes after setContentView because the bound views are looked up in the
            // window's content.
            ButterKnife.bind(this);
            bindData();
        }

        private void bindData() {
            // With no coupon, the texts keep the layout's defaults.
            if (coupon == null) return;

            // Values become text by concatenation; num 3 and money 5, for example, give 3张优惠券 and
            // ¥5.
            txtCount.setText(coupon.getNum() + "张优惠券");
            txtMoney.setText("¥" + coupon.getMoney());
            txtMsg.setText("" + coupon.getLname());

        }

        @Override
        public void show() {
            super.show();

            // Applied after super.show so the changes act on the shown window: centred, filling
            // the screen, with the decor view's padding removed.
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            getWindow().getDecorView().setPadding(0, 0, 0, 0);
            getWindow().setAttributes(lp);
        }


        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.img_close:
                    cancel();
                    break;
                case R.id.img_coupons:
                    // Starts the coupon list through the builder's activity, then closes the
                    // dialog.
                    Intent it = new Intent(activity, ActivityMyCoupons.class);
                    activity.startActivity(it);
                    cancel();
                    break;
            }
        }
    }
}

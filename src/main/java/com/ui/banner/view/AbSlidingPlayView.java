/*
 * Shows a list of image URLs in a ViewPager that turns its own pages on a timer. setImageList
 * copies the list, rebuilds the pager and adapter, and restarts the timer if play was already on.
 * startPlay posts playNext, which reposts itself every sleepTime milliseconds. Detaching cancels
 * the pending step and reattaching resumes it, so playing stays true across window changes. Each
 * page is an ImageView loaded through Glide that reports taps to the listener.
 */
package com.ui.banner.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ui.banner.tools.BannerItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Auto-playing image banner. Each setImageList builds a new pager as the only child, since callers
 * call removeAllViews() first. A url "drawable://<id>" loads that drawable resource.
 */
public class AbSlidingPlayView extends FrameLayout {
    private static final String DRAWABLE_SCHEME = "drawable://";

    /**
     * Holds a copy of the caller's list, so later changes to that list only reach the pager
     * through another setImageList.
     */
    private final List<String> urls = new ArrayList<>();
    private ViewPager pager;
    /** 1: after the last page start again at the first; other values stop at the last page. */
    private int playType = 1;
    /**
     * Delay in milliseconds between automatic page turns. A new value applies from the next
     * scheduled step.
     */
    private int sleepTime = 3000;
    /**
     * Set by startPlay and never cleared here. setImageList and onAttachedToWindow check it to
     * decide whether to restart the timer.
     */
    private boolean playing;
    private BannerItemClickListener itemClickListener;

    private final Runnable playNext = new Runnable() {
        @Override
        public void run() {
            // With fewer than two images there is nothing to turn to. The loop then stops without
            // reposting, and a later startPlay restarts it.
            if (!playing || pager == null || urls.size() < 2) return;
            int next = pager.getCurrentItem() + 1;
            // Example with three images: from page 2, next is 3. With playType 1 it wraps to 0;
            // otherwise the runnable returns without reposting, and play ends on the last page.
            if (next >= urls.size()) {
                if (playType != 1) return;
                next = 0;
            }
            // The wrap back to page 0 jumps without smooth scrolling, while forward steps animate.
            pager.setCurrentItem(next, next != 0);
            // This repost keeps the loop going; every early return above ends it.
            postDelayed(this, sleepTime);
        }
    };

    public AbSlidingPlayView(Context context) {
        super(context);
    }

    public AbSlidingPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    public void setOnItemClickListener(BannerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setImageList(List<String> list) {
        urls.clear();
        if (list != null) urls.addAll(list);
        removeAllViews();
        // A new pager each time, so the old pages and adapter go away with the previous child.
        pager = new ViewPager(getContext());
        pager.setAdapter(new ImagePagerAdapter());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Restarting puts the next step a full sleepTime after the new list appears.
        if (playing) startPlay();
    }

    public void setImageUrls(List<String> list) {
        setImageList(list);
    }

    public void startPlay() {
        playing = true;
        // Removing first keeps only one step pending, so repeated calls do not speed the banner
        // up.
        removeCallbacks(playNext);
        postDelayed(playNext, sleepTime);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending step so no callback touches the pager while detached. playing stays
        // true so attaching again resumes play.
        removeCallbacks(playNext);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) startPlay();
    }

    private static void loadImage(ImageView view, String url) {
        if (url != null && url.startsWith(DRAWABLE_SCHEME)) {
            try {
                // The text after the scheme must be a decimal resource id, which Glide loads as an
                // Integer resource.
                Glide.with(view).load(Integer.valueOf(url.substring(DRAWABLE_SCHEME.length()))).into(view);
            } catch (NumberFormatException e) {
                // A malformed id clears the image instead of failing.
                view.setImageDrawable(null);
            }
        } else {
            Glide.with(view).load(url).into(view);
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the ImageView that instantiateItem returned.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView img = new ImageView(container.getContext());
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured per page, so the listener gets the index into urls. The
                    // listener is read at tap time, so one set after the pages were built still
                    // fires.
                    if (itemClickListener != null) itemClickListener.onClick(position);
                }
            });
            container.addView(img, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            loadImage(img, urls.get(position));
            return img;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view. Nothing is cached, so a page that comes back is rebuilt and
            // reloaded.
            container.removeView((View) object);
        }
    }
}

/*
 * Callback for taps on pages of AbSlidingPlayView; each page reports its list position.
 */
package com.ui.banner.tools;

/**
 * Tap on a banner page; index is the page's position in the image list.
 */
public interface BannerItemClickListener {

    void onClick(int index);
}

/*
 * Shows a PhotoPopup at the bottom of the screen. When the user picks camera or album,
 * PictureSelector is launched from the stored fragment if there is one, else from the activity.
 * show records the maximum count before the popup appears. onPickPhoto uses that count to choose
 * single or multiple selection and preselects the list from setSelected. Results reach the host's
 * onActivityResult, where getPath gives each file's local path.
 */
package com.tools;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import cn.peldetra.PhotoPopup;

/**
 * Picks images through PictureSelector (cropping is not offered): a bottom sheet offers the camera or the album, and the
 * result comes back to the caller's onActivityResult with request code 188
 * (PictureConfig.CHOOSE_REQUEST).
 */
public class AvatarPicker implements PhotoPopup.PhotoListener {

    private final Activity activity;
    private final Fragment fragment;
    private List<LocalMedia> selected;
    /**
     * Defaults to 1; each show call overwrites it, and only the album path reads it.
     */
    private int maxCount = 1;

    public AvatarPicker(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public AvatarPicker(Fragment fragment) {
        // getActivity() is read once here, so the fragment must be attached when the picker is
        // built.
        this.activity = fragment.getActivity();
        this.fragment = fragment;
    }

    /** One image, e.g. the avatar. */
    public void pickImage(View anchor, boolean crop, boolean circle) {
        // A maximum of one puts the album in single selection mode.
        show(anchor, 1, crop);
    }

    /** Up to nine images for a grid, keeping what was picked before. */
    public void show(View anchor) {
        show(anchor, 9, false);
    }

    public void show(View anchor, int maxCount, boolean crop) {
        this.maxCount = maxCount;
        new PhotoPopup(activity, this).showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void setSelected(List<LocalMedia> selected) {
        this.selected = selected;
    }

    public void setSelectedMedia(List<LocalMedia> selected) {
        setSelected(selected);
    }

    private PictureSelector selector() {
        // Launching from the fragment sends the result to the fragment's onActivityResult rather
        // than the activity's.
        return fragment != null ? PictureSelector.create(fragment) : PictureSelector.create(activity);
    }

    @Override
    public void onTakePhoto(Button view) {
        // The camera path ignores maxCount and any preselected list.
        selector().openCamera(PictureMimeType.ofImage()).forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void onPickPhoto(Button view) {
        PictureSelectionModel model = selector().openGallery(PictureMimeType.ofImage())
                .maxSelectNum(maxCount)
                .selectionMode(maxCount > 1 ? PictureConfig.MULTIPLE : PictureConfig.SINGLE);
        // Earlier picks are passed back, so the album opens with them already selected.
        if (selected != null) model.selectionMedia(selected);
        model.forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /** The local file of a picked image. */
    public static String getPath(LocalMedia media) {
        return media.getPath();
    }

    public static String getMediaPath(LocalMedia media) {
        return getPath(media);
    }
}

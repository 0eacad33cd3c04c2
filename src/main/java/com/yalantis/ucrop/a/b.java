package com.yalantis.ucrop.a;

import android.graphics.Bitmap;

public interface b {

    /**
     * Called with the bitmap, its exif info and both paths; e receives failures.
     */
    void a(Bitmap bitmap
            , com.yalantis.ucrop.model.b exifInfo
            , String imageInputPath
            , String imageOutputPath);

    void e(Exception e);

}

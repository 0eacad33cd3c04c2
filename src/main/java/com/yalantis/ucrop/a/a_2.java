package com.yalantis.ucrop.a;

import android.net.Uri;

public interface a_2 {
    /**
     * Called with the output file Uri plus the crop offset and size in bitmap pixels; r receives
     * failures.
     */
    void a(Uri imageUri, int offsetX, int offsetY, int imageWidth, int imageHeight);

    void r(Throwable e);
}

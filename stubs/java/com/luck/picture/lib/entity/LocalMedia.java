// Stand-in for PictureSelector 2.2.x's com.luck.picture.lib.entity.LocalMedia (a picked file).
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private static final long serialVersionUID = 1L;

    private String path;
    private boolean isCut;
    private String pictureType;

    /** Only the path is kept; the app reads nothing else. */
    public LocalMedia(String path, long duration, boolean isChecked, int position, int num, int mimeType) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setCut(boolean cut) {
        isCut = cut;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }
}

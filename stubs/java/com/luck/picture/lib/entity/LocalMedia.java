// Stand-in for the outside PictureSelector library (not served): one picked picture or video.
package com.luck.picture.lib.entity;

public final class LocalMedia {
    public String path;
    public String mimeType;

    public String getMimeType() {
        return mimeType;
    }
}

// Stand-in for PictureSelector 2.x's LocalMedia (the media picker library, which no registry here
// serves): the members the link recognition and scan pages read of a picked file.
package com.luck.picture.lib.entity;

public class LocalMedia {
    /** The picked file's path or content address. */
    public String path;
    /** The picker's own copy of the file (Android 10 and later), or null. */
    public String androidQToPath;
    /** The picked file's type, "" when the picker gave none. */
    public String mimeType;
    private boolean checked;

    public LocalMedia() {
    }

    public LocalMedia(String path, boolean checked) {
        this.path = path;
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getMimeType() {
        return mimeType;
    }
}

package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/* Stand-in for the Weibo SDK (not served): the members the app calls; no Weibo app answers here. */
public abstract class BaseMediaObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public Bitmap thumbImage;

    public void setThumbImage(Bitmap bitmap) {
        thumbImage = bitmap;
    }

    public abstract int getObjType();
}

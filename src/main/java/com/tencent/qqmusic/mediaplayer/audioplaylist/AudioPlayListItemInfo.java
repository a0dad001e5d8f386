/*
 * Abstract parcelable base for playlist entries, holding a URL and a type tag that defaults to
 * TYPE_NONE.
 */
package com.tencent.qqmusic.mediaplayer.audioplaylist;

import android.os.Parcelable;

public abstract class AudioPlayListItemInfo implements Parcelable {
    public static int TYPE_FIRST = 1;
    public static int TYPE_NONE = 0;
    public static int TYPE_SECOND = 2;
    public String url;
    public int type = TYPE_NONE;

    public int getType() {
        return this.type;
    }
}

/*
 * Carries the web page's display options inside a Parcel. The single flag is written as an int by
 * writeToParcel and read back by CREATOR, so any field added later must be written and read in the
 * same order on both sides.
 */
package com.tencent.qqmusicrecognition.bussiness.webview;

import android.os.Parcel;
import android.os.Parcelable;

/** How the web page is shown (WebViewActivity's ARG_CONFIG): whether its toolbar shows. */
public final class WebViewConfig implements Parcelable {
    public final boolean toolbarVisible;

    public WebViewConfig(boolean toolbarVisible) {
        this.toolbarVisible = toolbarVisible;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Stored as 1 or 0; createFromParcel treats any nonzero int as true.
        dest.writeInt(toolbarVisible ? 1 : 0);
    }

    public static final Creator<WebViewConfig> CREATOR = new Creator<WebViewConfig>() {
        @Override
        public WebViewConfig createFromParcel(Parcel source) {
            return new WebViewConfig(source.readInt() != 0);
        }

        @Override
        public WebViewConfig[] newArray(int size) {
            return new WebViewConfig[size];
        }
    };
}

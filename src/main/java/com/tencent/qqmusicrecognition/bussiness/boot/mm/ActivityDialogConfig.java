package com.tencent.qqmusicrecognition.bussiness.boot.mm;

import com.google.gson.annotations.SerializedName;

/**
 * The activity settings the server gives at boot: the activity dialog's title, button, image and
 * jump link, and the invite page's address.
 */
public final class ActivityDialogConfig {
    @SerializedName("title")
    public String title;

    @SerializedName("button_text")
    public String buttonText;

    @SerializedName("image_url")
    public String imageUrl;

    @SerializedName("jump_url")
    public String jumpUrl;

    @SerializedName("h5_url")
    public String h5Url;
}

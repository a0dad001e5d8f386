package com.tencent.qqmusicrecognition.bussiness.search;

import com.google.gson.annotations.SerializedName;

/**
 * One suggestion of the smart box; the matched part of its text is marked with &lt;em&gt; tags.
 */
public final class SmartSearchItem {
    @SerializedName("text")
    public String text;
}

package com.tencent.qqmusicrecognition.bussiness.search;

import com.google.gson.annotations.SerializedName;
import com.tencent.qqmusicrecognition.common.GsonResponse;

import java.util.List;

/**
 * The smart-box module's answer: the suggestions for the typed text, best first.
 */
public class SmartSearchResponse extends GsonResponse {
    @SerializedName("items")
    public List<SmartSearchItem> items;
}

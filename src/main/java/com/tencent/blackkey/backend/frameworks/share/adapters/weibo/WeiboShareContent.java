/*
 * Holds the values for one web page share in final fields, which WeiBoShareManager.share reads
 * directly; the single bitmap is the source of both the shared image and the thumbnail.
 */
package com.tencent.blackkey.backend.frameworks.share.adapters.weibo;

import android.graphics.Bitmap;

/**
 * 微博分享的内容
 */

public final class WeiboShareContent {
    final String text;
    final Bitmap bitmap;
    final String title;
    final String description;
    final String actionUrl;

    public WeiboShareContent(String text, Bitmap bitmap, String title, String description, String actionUrl) {
        this.text = text;
        this.bitmap = bitmap;
        this.title = title;
        this.description = description;
        this.actionUrl = actionUrl;
    }
}

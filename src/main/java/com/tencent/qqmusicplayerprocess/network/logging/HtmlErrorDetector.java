/*
 * Decides whether a network response carries an HTML page instead of the expected payload. It
 * first checks the Content-Type header, then falls back to scanning the decoded body for an html
 * tag or doctype.
 */
package com.tencent.qqmusicplayerprocess.network.logging;

import com.tencent.qqmusic.module.common.text.TextUtil;
import com.tencent.qqmusiccommon.util.parser.JsonHelper;
import com.tencent.qqmusicplayerprocess.network.RequestDispatcher;
import com.tencent.qqmusicplayerprocess.network.base.NetworkResponse;

public final class HtmlErrorDetector {
    public static boolean isHtmlResponse(NetworkResponse networkResponse) {
        boolean isHtml = false;
        if (networkResponse == null) {
            return false;
        }
        // Only a status of -1, or one that RequestDispatcher.isRequestActive accepts, is
        // inspected. Any other status returns false without reading headers or body.
        if (!(networkResponse.statusCode == -1 || RequestDispatcher.isRequestActive(networkResponse.statusCode))) {
            return false;
        }
        if (!(networkResponse.headers == null || networkResponse.headers.get("Content-Type") == null)) {
            isHtml = TextUtil.containsIgnoreCase(networkResponse.headers.get("Content-Type"), "text/html");
        }
        // The body is scanned only when the header test did not match, so a missing header or a
        // non-HTML Content-Type still reaches the text check.
        if (!isHtml && networkResponse.data != null && networkResponse.data.length > 0) {
            isHtml = containsHtmlTag(JsonHelper.bytesToString(networkResponse.data));
        }
        return isHtml;
    }

    public static boolean containsHtmlTag(String text) {
        return TextUtil.containsIgnoreCase(text, "<html") || TextUtil.containsIgnoreCase(text, "!DOCTYPE html");
    }
}

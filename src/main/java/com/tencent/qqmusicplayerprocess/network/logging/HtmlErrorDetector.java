package com.tencent.qqmusicplayerprocess.network.logging;

import com.tencent.qqmusic.module.common.text.TextUtil;
import com.tencent.qqmusiccommon.util.parser.JsonHelper;
import com.tencent.qqmusicplayerprocess.network.RequestDispatcher;
import com.tencent.qqmusicplayerprocess.network.base.NetworkResponse;

public final class HtmlErrorDetector {
    public static boolean isHtmlResponse(NetworkResponse networkResponse) {
        boolean z = false;
        if (networkResponse == null) {
            return false;
        }
        // Only a status of -1 or one that RequestDispatcher.isRequestActive accepts is inspected;
        // any other status returns false.
        if (!(networkResponse.statusCode == -1 || RequestDispatcher.isRequestActive(networkResponse.statusCode))) {
            return false;
        }
        if (!(networkResponse.headers == null || networkResponse.headers.get("Content-Type") == null)) {
            z = TextUtil.containsIgnoreCase(networkResponse.headers.get("Content-Type"), "text/html");
        }
        // The body is scanned only when the Content-Type header did not already mark text/html,
        // and only when it is non-empty.
        if (!z && networkResponse.data != null && networkResponse.data.length > 0) {
            z = containsHtmlTag(JsonHelper.bytesToString(networkResponse.data));
        }
        return z;
    }

    public static boolean containsHtmlTag(String str) {
        return TextUtil.containsIgnoreCase(str, "<html") || TextUtil.containsIgnoreCase(str, "!DOCTYPE html");
    }
}

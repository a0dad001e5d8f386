/*
 * Builds styled text by wrapping the given string in bold HTML tags.
 */
package com.tencent.blackkey.frontend.text;

import android.text.Html;
import android.text.Spanned;

public final class HtmlExtensionsKt {
    public static final Spanned getBold(String text) {
        // The text is parsed as HTML, so any markup inside it is interpreted too.
        return Html.fromHtml("<b>" + text + "</b>");
    }
}

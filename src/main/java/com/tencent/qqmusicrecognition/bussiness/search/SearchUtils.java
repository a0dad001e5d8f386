/*
 * Stateless search helpers: colouring tagged ranges of a string, stripping em tags, and building a
 * numeric search ID from the clock and the logged-in uin.
 */
package com.tencent.qqmusicrecognition.bussiness.search;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusic.innovation.common.util.HtmlTagParser;
import com.tencent.qqmusic.innovation.common.util.TitledIndexMap;
import com.tencent.qqmusicrecognition.bussiness.login.account.OpenIdUserManager;

import java.util.Calendar;

import kotlin.text.StringsKt;

public final class SearchUtils {
    public static final SearchUtils INSTANCE = new SearchUtils();

    private SearchUtils() {
    }

    /**
     * Returns null for null or empty input. It also returns null after logging when any step
     * throws, for example a span that runs past the end of the text.
     */
    public static SpannableStringBuilder getColorfulString(String content, int highLightColor) {
        if (content == null || content.length() == 0) {
            return null;
        }
        TitledIndexMap mColorSet = HtmlTagParser.parseTags(content);
        String text = mColorSet.title;
        try {
            SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
            mColorSet.indexedValues.keySet();
            if (mColorSet.indexedValues != null && mColorSet.indexedValues.keySet().size() > 0) {
                for (Integer start : mColorSet.indexedValues.keySet()) {
                    String entityStr = mColorSet.indexedValues.get(start);
                    if (entityStr != null) {
                        // Each key is a start offset in the parsed text, and the span covers the
                        // highlighted string's length; with Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        // text inserted at either edge stays uncoloured.
                        spannableString.setSpan(new ForegroundColorSpan(highLightColor), start.intValue(), start.intValue() + entityStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            return spannableString;
        } catch (Exception t) {
            Logger.Companion.exception("SearchUtils", t);
            return null;
        }
    }

    public static String fixSearchString(String st) {
        // Tags are removed only when both "<em>" and "</em>" appear, so a string holding only
        // "<em>" comes back unchanged.
        if (!StringsKt.contains(st, "<em>", false) || !StringsKt.contains(st, "</em>", false)) {
            return st;
        }
        return StringsKt.replace(StringsKt.replace(st, "<em>", "", false), "</em>", "", false);
    }

    // Seconds since the start of the year, combined with the uin and a login flag (3 with uin, 2 without).
    public static String generateSearchID() {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        // Field 1 is Calendar.YEAR. The next line moves the calendar to January 1, 00:00:00 of
        // that year.
        int year = calendar.get(1);
        calendar.set(year, 0, 1, 0, 0, 0);
        // The millisecond field is not reset, so it matches now and the difference is a whole
        // number of seconds.
        long t = (now - calendar.getTimeInMillis()) / 1000;
        long first = 0;
        int second = 2;
        try {
            String uinStr = OpenIdUserManager.getUin();
            // If parseLong throws, first stays 0 and second stays 2, because second is set only
            // after a successful parse.
            if (uinStr != null && uinStr.length() != 0) {
                first = Long.parseLong(uinStr);
                second = 3;
            }
        } catch (Exception e) {
            Logger.Companion.exception("SearchUtils", (Throwable) e);
        }
        // The last decimal digit is the login flag. With t = 100 and no uin: (100 × 2147483647 +
        // 0) × 10 + 2 = 2147483647002. With uin 12345 the result is 2147483770453.
        return "" + (((t * ((long) Integer.MAX_VALUE)) + first) * ((long) 10) + ((long) second));
    }
}

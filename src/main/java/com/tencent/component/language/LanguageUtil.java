/*
 * Resolves the app's display language as a short code. A code saved in shared preferences wins;
 * otherwise the device locale is picked by getSystemLocale and mapped by localeToIndex to one of
 * "zh_Hans", "zh_Hant", "en", "id", "ms", "th", "ph" or "vi".
 */
package com.tencent.component.language;

import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import com.tencent.component.logger.AppLogger;

import java.util.Locale;

public final class LanguageUtil {

    /**
     * localeToIndex compares only the language part of each locale; the countries are never
     * checked.
     */
    public interface LanguageLocales {
        public static final Locale INDONESIAN = new Locale("in", "ID");
        public static final Locale MALAY = new Locale("ms", "MY");
        public static final Locale THAI = new Locale("th", "TH");
        public static final Locale FILIPINO = new Locale("fil", "PH");
        public static final Locale VIETNAMESE = new Locale("vi", "VN");
    }

    private static Locale getSystemLocale() {
        Locale locale = null;
        // LocaleList exists only from API 24. Below that, or when the list is empty,
        // Locale.getDefault() is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList locales = LocaleList.getDefault();
            if (locales.size() > 0) {
                locale = locales.get(0);
            }
        }
        return locale == null ? Locale.getDefault() : locale;
    }

    public static String getUserLanguage(Context context) {
        if (context == null) {
            return localeToIndex(getSystemLocale());
        }
        // The preference file and the key share the name "user_config_language". A saved value is
        // returned unchanged, without checking it against the known codes.
        String code = context.getSharedPreferences("user_config_language", Context.MODE_PRIVATE).getString("user_config_language", "");
        return TextUtils.isEmpty(code) ? localeToIndex(getSystemLocale()) : code;
    }

    private static String localeToIndex(Locale locale) {
        String lang = locale.getLanguage();
        String country = locale.getCountry();
        AppLogger.i("LanguageUtil", "localeToIndex: lang=" + lang + ",country=" + country);
        // Example: zh-CN gives "zh_Hans", while zh-TW, zh-HK or a bare "zh" all give "zh_Hant".
        if (lang.equals("zh")) {
            if (country.equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
                return "zh_Hans";
            }
            return "zh_Hant";
        } else if (lang.equals(Locale.ENGLISH.getLanguage())) {
            return "en";
        } else {
            // Comparing with each constant's getLanguage() instead of a literal uses the same
            // normalized code that Locale reports for the system locale. Unlisted languages fall
            // through to "en", and Filipino maps to "ph", not "fil".
            if (lang.equals(LanguageLocales.INDONESIAN.getLanguage())) {
                return "id";
            }
            if (lang.equals(LanguageLocales.MALAY.getLanguage())) {
                return "ms";
            }
            if (lang.equals(LanguageLocales.THAI.getLanguage())) {
                return "th";
            }
            if (lang.equals(LanguageLocales.FILIPINO.getLanguage())) {
                return "ph";
            }
            if (lang.equals(LanguageLocales.VIETNAMESE.getLanguage())) {
                return "vi";
            }
            return "en";
        }
    }
}

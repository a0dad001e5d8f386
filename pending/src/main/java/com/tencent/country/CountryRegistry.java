/*
 * Keeps a fixed in-memory table of countries and tracks which one the app currently uses. The
 * static block fills the table, then reads the saved country id from SharedPreferences, with 0
 * when none is stored, and resolves that id to a name. AppContext must already hold an application
 * context when this class is first touched. getCurrentCountry matches currentCountryId against the
 * table, and isDefaultCountry treats id 0 as the default.
 */
package com.tencent.country;

import com.tencent.base.AppContext;

import java.util.ArrayList;
import java.util.List;

public final class CountryRegistry {
    /**
     * Filled once by the static block; the reference is final, but the ArrayList behind it can
     * still be changed by callers.
     */
    public static final List<CountryInfo> countries;
    public static int currentCountryId;
    /**
     * Computed once when the class loads; assigning currentCountryId later does not refresh this
     * value by itself.
     */
    public static String currentCountryName;

    public static final class CountryInfo {
        int code;
        String name;
        private double latitude;
        private double longitude;
        String numericCode;

        public CountryInfo(int code, String name, double latitude, double longitude, String numericCode) {
            this.code = code;
            this.name = name;
            this.latitude = latitude;
            this.longitude = longitude;
            this.numericCode = numericCode;
        }
    }

    /**
     * Id 0 resolves to the first table entry; the literal fallback is used only when the stored id
     * matches no entry.
     */
    private static String getCurrentCountryName() {
        CountryInfo country = getCurrentCountry();
        return country != null ? country.name : "默认";
    }

    /**
     * Linear scan returning the first entry whose code equals currentCountryId, or null when none
     * matches, for example a stored id of 2.
     */
    public static CountryInfo getCurrentCountry() {
        for (CountryInfo country : countries) {
            if (currentCountryId == country.code) {
                return country;
            }
        }
        return null;
    }

    public static boolean isDefaultCountry() {
        return currentCountryId == 0;
    }

    static {
        List<CountryInfo> list = new ArrayList<>();
        countries = list;
        list.add(new CountryInfo(0, "默认", -2.147483648E9d, -2.147483648E9d, "0"));
        list.add(new CountryInfo(1, "中国", 22.5404840397d, 113.9345419407d, "156"));
        list.add(new CountryInfo(6, "泰国", 13.8203100000d, 100.6647100000d, "764"));
        list.add(new CountryInfo(13, "菲律宾", 14.599512d, 120.984219d, "608"));
        list.add(new CountryInfo(18, "马来西亚", 3.139003d, 101.686855d, "458"));
        list.add(new CountryInfo(33, "印度", 28.61d, 77.21d, "356"));
        list.add(new CountryInfo(34, "印度尼西亚", -6.211544d, 106.845172d, "360"));
        list.add(new CountryInfo(40, "越南", 21.033333d, 105.85d, "704"));
        list.add(new CountryInfo(47, "新加坡", 1.17d, 103.51d, "702"));
        // Preference file and key names must match wherever the selected country is saved; a
        // missing key yields 0, the default entry.
        currentCountryId = AppContext.getApplicationContext().getSharedPreferences("default_country_sp_name", 0).getInt("default_country_id_key_name", 0);
        currentCountryName = getCurrentCountryName();
    }
}

/*
 * Resolves the country id string, preferring the locally selected country and otherwise reading
 * COUNTRY_ID from the WNS config map, with "0" for every case that finds nothing or fails.
 */
package com.tencent.country;

import com.tencent.component.logger.AppLogger;
import com.tencent.wns.config.WnsConfig;

import java.util.Map;

public final class CountryUtil {
    public static String countryIdKey = "COUNTRY_ID";
    /**
     * Null until code in this package assigns a gate, so until then getCountryId skips the local
     * table and goes straight to the config lookup.
     */
    static CountryGate countryGate = null;

    public interface CountryGate {
        boolean isReady();
    }

    public static String getCountryId() {
        String countryId = "0";
        CountryGate gate = countryGate;
        // All three must hold: a gate exists, it reports ready, and the stored id is not 0. With
        // id 6 this returns "764"; an id missing from the table falls through to the config
        // lookup.
        if (gate != null && gate.isReady() && !CountryRegistry.isDefaultCountry()) {
            CountryRegistry.CountryInfo currentCountry = CountryRegistry.getCurrentCountry();
            if (currentCountry != null) {
                return currentCountry.numericCode;
            }
        }
        try {
            Map<String, String> config = WnsConfig.getConfig();
            if (config == null) {
                AppLogger.i("CountryUtil", "getCountryID: config is null,return 0");
                return "0";
            }
            String configValue = null;
            try {
                // A missing key leaves countryId at "0"; a failure here is logged, and the method
                // still returns "0".
                configValue = config.get(countryIdKey);
            } catch (Exception e) {
                AppLogger.e("CountryUtil", "config.get(COUNTRY_ID) error");
                e.printStackTrace();
            }
            if (configValue != null) {
                countryId = configValue;
            }
            AppLogger.i("CountryUtil", "getCountryID=" + countryId);
        } catch (Exception e2) {
            // Any exception from fetching the config also ends in "0", since countryId is only
            // replaced after a successful lookup.
            AppLogger.i("CountryUtil", "getCountryID error,important error,please check!!");
            e2.printStackTrace();
        }
        return countryId;
    }
}

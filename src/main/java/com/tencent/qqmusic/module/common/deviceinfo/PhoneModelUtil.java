/*
 * Guesses the phone maker by checking whether a lowercase maker name occurs anywhere in the
 * device's manufacturer, brand and model strings joined together. The isX helpers each pass one or
 * two PhoneModel constants to simpleCheck or simpleChecks.
 */
package com.tencent.qqmusic.module.common.deviceinfo;

import android.os.Build;
import android.text.TextUtils;

public class PhoneModelUtil {

    public static boolean simpleCheck(@PhoneModel String phoneModel) {
        if (TextUtils.isEmpty(phoneModel)) { return false;}
        // The three build strings are joined with no separator, so "Xiaomi", "Redmi" and "M2006"
        // give "xiaomiredmim2006", and "redmi" is found as a substring.
        String checkValue = Build.MANUFACTURER + Build.BRAND + Build.MODEL;
        checkValue = checkValue.toLowerCase();
        // A plain substring test, so a name appearing inside an unrelated model string also
        // matches.
        return checkValue.contains(phoneModel.toLowerCase());
    }

    public static boolean simpleChecks(@PhoneModel String... phoneModels) {
        String checkValue = Build.MANUFACTURER + Build.BRAND + Build.MODEL;
        checkValue = checkValue.toLowerCase();

        // Empty entries are skipped; with no arguments, or no match, the result is false.
        for (String phoneModel : phoneModels) {
            if (!TextUtils.isEmpty(phoneModel) && checkValue.contains(phoneModel.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isOppo() {
        return simpleCheck(PhoneModel.OPPO);
    }

    public static boolean isVivo() {
        return simpleCheck(PhoneModel.VIVO);
    }

    public static boolean isXiaomi() {
        // Redmi devices count as Xiaomi, because either name matches.
        return simpleChecks(PhoneModel.XIAOMI, PhoneModel.REDMI);
    }

    public static boolean isHuawei() {
        return simpleCheck(PhoneModel.HUAWEI);
    }

    public static boolean isMeizu() {
        return simpleCheck(PhoneModel.MEIZU);
    }

    public static boolean isSamsung() {
        return simpleCheck(PhoneModel.SAMSUNG);
    }


    public static boolean isNubia() {
        return simpleCheck(PhoneModel.NUBIA);
    }

    public static boolean isMeitu() {
        return simpleCheck(PhoneModel.MEITU);
    }

    public static boolean isSmartisan() {
        return simpleCheck(PhoneModel.SMARTISAN);
    }

}

/*
 * Reads per-device user gear settings from the private SharedPreferences file UserGearTypeSetting.
 * Entries are keyed by Bluetooth address and stored as AudioGearInfo JSON.
 */
package com.tencent.blackkey.backend.frameworks.media.bluetooth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.tencent.blackkey.common.utils.GsonHelper;

public final class GearInfoStore {
    private final SharedPreferences sharedPreferences;

    GearInfoStore(Context context) {
        this.sharedPreferences = context.getSharedPreferences("UserGearTypeSetting", Context.MODE_PRIVATE);
    }

    public final AudioGearInfo findUserGearInfo(String address) {
        // A missing key, an empty value or JSON that fails to parse all return null, which the
        // caller treats as no override.
        String gearInfoJson = this.sharedPreferences.getString(address, null);
        if(TextUtils.isEmpty(gearInfoJson)) {
            return null;
        } else {
            try {
                return GsonHelper.fromJson(gearInfoJson, AudioGearInfo.class);
            } catch (JsonParseException exception) {
                return null;
            }
        }
    }
}

package com.tencent.blackkey.backend.frameworks.login;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the login remembers between starts: the last logged-in uin, its refresh token, and when the
 * music key and the refresh token were last updated (epoch milliseconds, 0 for never).
 */
public final class UserSp {
    private static final String LAST_UIN = "last_uin";
    private static final String LAST_REFRESH_TOKEN = "last_refresh_token";
    private static final String LAST_UPDATE_KEY_TIME = "last_update_key_time";
    private static final String LAST_UPDATE_TOKEN_TIME = "last_update_token_time";

    private final SharedPreferences sp;

    public UserSp(Context context) {
        this.sp = context.getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    /** The last logged-in uin; empty when nobody is. */
    public final String getLastUin() {
        return sp.getString(LAST_UIN, "");
    }

    public final void setLastUin(String uin) {
        sp.edit().putString(LAST_UIN, uin).apply();
    }

    public final String getLastRefreshToken() {
        return sp.getString(LAST_REFRESH_TOKEN, "");
    }

    public final long getLastUpdateKeyTime() {
        return sp.getLong(LAST_UPDATE_KEY_TIME, 0L);
    }

    public final long getLastUpdateTokenTime() {
        return sp.getLong(LAST_UPDATE_TOKEN_TIME, 0L);
    }

    /**
     * Records a key update at the given time; a refresh token other than the last one also counts
     * as a token update.
     */
    public final void onKeyUpdated(String refreshToken, long now) {
        SharedPreferences.Editor editor = sp.edit().putLong(LAST_UPDATE_KEY_TIME, now);
        if (!refreshToken.equals(getLastRefreshToken())) {
            editor.putString(LAST_REFRESH_TOKEN, refreshToken).putLong(LAST_UPDATE_TOKEN_TIME, now);
        }
        editor.apply();
    }
}

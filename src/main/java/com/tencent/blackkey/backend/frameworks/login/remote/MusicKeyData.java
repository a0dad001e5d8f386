package com.tencent.blackkey.backend.frameworks.login.remote;

/**
 * The login server's credentials for a user: the open ids, the tokens and the music key, and when
 * the access token expires.
 */
public final class MusicKeyData {
    public String openId;
    public String unionId;
    public String refreshToken;
    public String musicKey;
    public String accessToken;
    public long expiredTime;
}

package com.tencent.blackkey.backend.frameworks.login.remote;

/**
 * The login server's profile of a user.
 */
public final class UserData {
    public String name;
    public String avatar;
    public String intro;
    public int gender;
    public long birth;
}

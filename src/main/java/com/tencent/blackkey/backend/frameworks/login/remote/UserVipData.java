package com.tencent.blackkey.backend.frameworks.login.remote;

/**
 * The login server's VIP record of a user; vipFlag 1 means VIP.
 */
public final class UserVipData {
    public int vipFlag;
    public int level;
    public String startTime;
    public String endTime;
}

package com.tencent.blackkey.backend.frameworks.login.error;

/**
 * A login that failed at one step, with the server's code (or -1) and a description.
 */
public final class LoginException extends Exception {
    public final int code;
    public final LoginStep step;
    public final String msg;

    public LoginException(int code, LoginStep step, String msg) {
        super("[" + step + "] " + code + " " + msg);
        this.code = code;
        this.step = step;
        this.msg = msg;
    }
}

package com.tencent.blackkey.backend.frameworks.login;

/**
 * The login state LoginManager publishes: a user logged in, the logged-in user refreshed (new key
 * or profile), or nobody logged in.
 */
public enum LoginState {
    LOGIN,
    REFRESH,
    NULL
}

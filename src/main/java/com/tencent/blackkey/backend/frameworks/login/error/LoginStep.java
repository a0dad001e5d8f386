package com.tencent.blackkey.backend.frameworks.login.error;

/**
 * The step of the login a failure happened in, as the login statistics report it.
 */
public enum LoginStep {
    STEP_MODULE_REQUEST,
    STEP_MUSIC_KEY,
    STEP_UNKNOWN
}

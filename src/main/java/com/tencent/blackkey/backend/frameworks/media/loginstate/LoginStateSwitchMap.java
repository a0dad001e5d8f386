package com.tencent.blackkey.backend.frameworks.media.loginstate;

import com.tencent.blackkey.backend.frameworks.login.LoginState;

/**
 * Maps {@link LoginState} ordinals to the case indices used when switching over a login state.
 */
public final class LoginStateSwitchMap {
    /**
     * Indexed by LoginState ordinal. Constants not set below stay 0, which matches no case.
     */
    public static final int[] $SwitchMap$com$tencent$blackkey$backend$frameworks$login$LoginState = new int[LoginState.values().length];

    static {
        // Case numbers stay fixed even if the LoginState constants are reordered.
        $SwitchMap$com$tencent$blackkey$backend$frameworks$login$LoginState[LoginState.REFRESH.ordinal()] = 1;
        $SwitchMap$com$tencent$blackkey$backend$frameworks$login$LoginState[LoginState.LOGIN.ordinal()] = 2;
        $SwitchMap$com$tencent$blackkey$backend$frameworks$login$LoginState[LoginState.NULL.ordinal()] = 3;
    }
}

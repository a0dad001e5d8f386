package com.tencent.qqmusicrecognition.events;

import com.tencent.framework.bus.BaseBusMessage;

/**
 * Posted on the default bus when a login ends: type 100 is a login's result, loginType the way the
 * user logged in and errorCode 0 a success.
 */
public final class LoginMessage extends BaseBusMessage {
    public final int type;
    public final int loginType;
    public final int errorCode;

    public LoginMessage(int type, int loginType, int errorCode) {
        super();
        this.type = type;
        this.loginType = loginType;
        this.errorCode = errorCode;
    }
}

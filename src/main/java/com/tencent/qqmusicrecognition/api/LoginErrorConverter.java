package com.tencent.qqmusicrecognition.api;

import com.tencent.blackkey.common.log.Logger;

import kotlin.Metadata;

@Metadata(mv = {1, 4, 1}, d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\u0002\b\u0002\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u000e\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\u0006R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\b", d2 = {"Lcom/tencent/qqmusicrecognition/api/LoginErrorConverter;",
        "", "()V", "TAG", "", "fromQQMusic", "", "apiCode", "app_release"})
public final class LoginErrorConverter {
    public static final LoginErrorConverter INSTANCE = new LoginErrorConverter();

    private LoginErrorConverter() {
    }

    public static int fromQQMusic(int apiCode) {
        StringBuilder sb = new StringBuilder();
        sb.append("[fromQQMusic] apiCode ");
        sb.append(apiCode);
        Logger.Companion.i("LoginErrorConverter", sb.toString());
        if (apiCode == 0) {
            return 0;
        }
        if (apiCode != 7) {
            if (apiCode != 12) {
                return 10;
            }
            return 13;
        }
        return 12;
    }
}

/*
 * Wraps a caller's optional error callback: onAuthError forwards the int code if a callback was
 * given and then clears QQMusicApiWrapper's aboutToLogin flag in every case; invoke unboxes the
 * Number argument and returns Unit.
 */
package com.tencent.qqmusicrecognition.api.qqmusicapi;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class QQMusicApiWrapper$AuthErrorHandler extends Lambda implements Function1 {
    public final Function1 $authError;

    public QQMusicApiWrapper$AuthErrorHandler(Function1 authError) {
        super(1);
        this.$authError = authError;
    }

    public final void onAuthError(int errorCode) {
        Function1 authError = $authError;
        if (authError != null) {
            authError.invoke(errorCode);
        }
        QQMusicApiWrapper.INSTANCE.setAboutToLogin(false);
    }

    @Override
    public Object invoke(Object o) {
        onAuthError(((Number) o).intValue());
        return Unit.INSTANCE;
    }
}

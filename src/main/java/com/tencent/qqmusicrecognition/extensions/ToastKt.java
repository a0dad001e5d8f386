package com.tencent.qqmusicrecognition.extensions;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.tencent.blackkey.utils.NetworkUtils;
import com.tencent.framework.helpers.ThreadHelper;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.modular.MusicApplication;
import com.tencent.qqmusicrecognition.modular.MusicContext;
import com.tencent.qqmusicrecognition.toast.CompatToast;
import com.tencent.qqmusicrecognition.toast.ToastHelper;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

@Metadata(mv = {1, 4, 1}, d1 = {"\0\u001c\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\u0010\u000e\n\u0002\b\u0006\u001a\u0006\u0010\0\u001a\u00020\u0001\u001a\b\u0010\u0002\u001a\u00020\u0001H\u0002\u001a\u000e\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0006\u001a\u000e\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u0007\u001a\u0015\u0010\b\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006\u00a2\u0006\u0002\u0010\t\u001a\u0010\u0010\b\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u0007\u001a\u0010\u0010\n\u001a\u00020\u00042\b\b\u0002\u0010\u000b\u001a\u00020\u0006\u001a\u000e\u0010\n\u001a\u00020\u00042\u0006\u0010\f\u001a\u00020\u0007\u00a8\u0006\r"}, d2 = {"isAppBackground", "", "isBuildVersion25", "longToast", "", "message", "", "", "toast", "(Ljava/lang/Integer;)V", "toastError", "resId", "error", "app_release"})
public final class ToastKt {
    public static final boolean isBuildVersion25() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            return true;
        }
        return false;
    }

    public static final void longToast(String message) {
        if (message != null) {
            @Metadata(mv = {1, 4, 1}, d1 = {"\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002"}, d2 = {"<anonymous>", "", "invoke"})
            final class ShowToastAction extends Lambda<Unit> implements Function0<Unit> {
                ShowToastAction() {
                    super(0);
                }

                @Override
                public final Unit invoke() {
                    if (ToastKt.isBuildVersion25()) {
                        CompatToast.makeText(MusicContext.Companion.get(), message, Toast.LENGTH_SHORT).show();
                        return Unit.INSTANCE;
                    }
                    MusicContext.Companion.get();
                    String msg = message;
                    Intrinsics.checkNotNullParameter(msg, "msg");
                    ToastHelper.showToast(MusicApplication.Companion.get(), msg, Toast.LENGTH_SHORT);
                    return Unit.INSTANCE;
                }
            }

            ThreadHelper.runOnMainThread(new ShowToastAction());
        }
    }

    public static final void toast(Integer num) {
        if (num != null) {
            final int resId = num.intValue();
            @Metadata(mv = {1, 4, 1}, d1 = {"\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002"}, d2 = {"<anonymous>", "", "invoke"})
            final class ShowResToastAction extends Lambda<Unit> implements Function0<Unit> {
                ShowResToastAction() {
                    super(0);
                }

                @Override
                public final Unit invoke() {
                    if (ToastKt.isBuildVersion25()) {
                        CompatToast.makeText(MusicContext.Companion.get(), resId, Toast.LENGTH_SHORT).show();
                        return Unit.INSTANCE;
                    }
                    ToastHelper.instance.showToastRes(MusicContext.Companion.get(), resId);
                    return Unit.INSTANCE;
                }
            }

            ThreadHelper.runOnMainThread(new ShowResToastAction());
        }
    }

    public static final void toastError(int resId) {
        if (NetworkUtils.isNetworkAvailable()) {
            toast(Integer.valueOf(resId));
        } else {
            toast(Integer.valueOf(R.string.string_no_network));
        }
    }

    public static final void toastErrorMessage(String error) {
        Intrinsics.checkNotNullParameter(error, "error");
        if (NetworkUtils.isNetworkAvailable()) {
            longToast(error);
        } else {
            toast(Integer.valueOf(R.string.string_no_network));
        }
    }
}

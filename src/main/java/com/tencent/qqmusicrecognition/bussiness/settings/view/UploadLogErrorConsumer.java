package com.tencent.qqmusicrecognition.bussiness.settings.view;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusicrecognition.base.loading.LoadingState;

import io.reactivex.functions.Consumer;

/**
 * A failed log upload: the loading goes and the failure dialog shows ("日志上传失败，请检查网络后重试",
 * as the other settings copy words it); the error itself only reaches the log.
 */
final class UploadLogErrorConsumer implements Consumer<Throwable> {
    private final SettingsActivity activity;

    UploadLogErrorConsumer(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable error) {
        Logger.Companion.e("BaseActivity", "upload log failed, error: ", error);
        activity.onLoadingState(LoadingState.IdleState.INSTANCE);
        MaterialDialog dialog = new MaterialDialog(activity, MaterialDialog.getDEFAULT_BEHAVIOR());
        dialog.message(null, "日志上传失败，请检查网络后重试", null);
        dialog.positiveButton(null, "知道了", null);
        dialog.show();
    }
}

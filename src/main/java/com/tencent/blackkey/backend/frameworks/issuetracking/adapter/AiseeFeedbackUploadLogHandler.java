/*
 * When a feedback-sent event arrives on the event bus, the handler scans the log directory named
 * by the app's storage config for the most recently modified regular file and uploads it with the
 * feedback id from the event, so the attachment joins that report.
 */
package com.tencent.blackkey.backend.frameworks.issuetracking.adapter;

import com.tencent.aisee.AiSee;
import com.tencent.blackkey.backend.frameworks.aisee.AiseeFeedbackSentEvent;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.platform.AppContext;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

/**
 * Attaches the newest log file of this process to a feedback once it has been sent.
 */
public final class AiseeFeedbackUploadLogHandler {
    private static final String TAG = "AiseeFeedbackUploadLogHandler";

    /**
     * In BACKGROUND mode the handler runs off the main thread, so the directory scan and the
     * upload never block the UI.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onFeedbackSent(AiseeFeedbackSentEvent event) {
        AppContext context = AppContext.Companion.get();
        File[] logs = context.getStorageConfig().log.file().listFiles();
        File newest = null;
        // listFiles returns null for a missing or unreadable directory; that case falls through to
        // the warning below.
        if (logs != null) {
            for (File log : logs) {
                // Directories are skipped, and because the comparison is strict, of two files with
                // equal timestamps the one listed first is kept.
                if (log.isFile() && (newest == null || log.lastModified() > newest.lastModified())) {
                    newest = log;
                }
            }
        }
        if (newest == null) {
            Logger.Companion.w(TAG, "[onFeedbackSent] no log file to attach to " + event.feedbackId);
            return;
        }
        Logger.Companion.i(TAG, "[onFeedbackSent] attaching " + newest.getName() + " to " + event.feedbackId);
        AiSee.uploadAttach(context.getRootContext(), newest.getAbsolutePath(), event.feedbackId);
    }
}

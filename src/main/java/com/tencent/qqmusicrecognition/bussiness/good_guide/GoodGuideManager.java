/*
 * Counts successful recognitions and decides, once per install, whether to show the
 * GoodGuideDialogFragment. The counters are static, loaded from GoodGuidePrefs when the class
 * initializes, updated and written back by onRecognizedSuccess, and read by
 * showGoodGuideDialogIfNeed. Both methods are synchronized on the single INSTANCE, so updates and
 * checks do not interleave. The dialog is shown once 5 recognitions fall in the current day window
 * or 10 overall, and a persisted flag stops it from appearing again.
 */
package com.tencent.qqmusicrecognition.bussiness.good_guide;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.blackkey.common.log.Logger;
import com.tencent.qqmusicrecognition.preference.GoodGuidePrefs;
import com.tencent.qqmusicrecognition.view.dialog.DialogHelper;

public final class GoodGuideManager {
    public static final GoodGuideManager INSTANCE = new GoodGuideManager();
    /**
     * 24 × 60 × 60 × 1000 milliseconds.
     */
    private static final int ONE_DAY_MS = 86400000;
    /**
     * -1 means no recognition has been recorded yet, which skips the daily reset on the first
     * call.
     */
    private static long lastRecognizeTime = -1;
    private static int historyCount;
    private static int oneDayCount;

    public final synchronized void onRecognizedSuccess() {
        Logger.Companion.d("GoodGuideManager", "call onRecognizedSuccess");
        // restart the daily count when more than a day has passed since the last recognition
        if (lastRecognizeTime != -1 && System.currentTimeMillis() - lastRecognizeTime > ONE_DAY_MS) {
            // The window runs from the previous recognition, not from a calendar day: a gap of 25
            // hours resets the count to 0 and it becomes 1 below, while a gap of 23 hours keeps
            // accumulating.
            oneDayCount = 0;
        }
        oneDayCount++;
        historyCount++;
        // Because each call moves this timestamp forward, recognitions that come less than a day
        // apart never reset oneDayCount.
        lastRecognizeTime = System.currentTimeMillis();
        GoodGuidePrefs.FirstFavoriteState.setLastRecognizeTime(lastRecognizeTime);
        GoodGuidePrefs.FirstFavoriteState.setHistoryCount(historyCount);
        GoodGuidePrefs.FirstFavoriteState.setOneDayCount(oneDayCount);
    }

    public final synchronized boolean showGoodGuideDialogIfNeed(AppCompatActivity appCompatActivity) {
        Logger.Companion.d("GoodGuideManager", "showGoodGuideDialogIfNeed, historyCount = " + historyCount + ", oneDayCount = " + oneDayCount);
        if (GoodGuidePrefs.getBoolean("key_has_show_good_guide2000102", false)) {
            return false;
        }
        // Either threshold is enough: 5 today with 2 overall shows the dialog, while 4 today with
        // 9 overall does not.
        if (oneDayCount < 5 && historyCount < 10) {
            return false;
        }
        // The tag lookup keeps a second dialog from being added while one is already attached.
        if (DialogHelper.canShow(appCompatActivity, "good_guide")
                && appCompatActivity.getSupportFragmentManager().findFragmentByTag("good_guide") == null) {
            new GoodGuideDialogFragment().show(appCompatActivity.getSupportFragmentManager(), "good_guide");
            // The flag is set and true is returned only when the dialog was actually shown. After
            // that, the dialog is never offered again.
            GoodGuidePrefs.putBoolean("key_has_show_good_guide2000102", true);
            return true;
        }
        return false;
    }

    private GoodGuideManager() {
    }

    static {
        // The saved values are loaded here, so the counters carry over across process restarts.
        historyCount = GoodGuidePrefs.FirstFavoriteState.getHistoryCount();
        oneDayCount = GoodGuidePrefs.FirstFavoriteState.getOneDayCount();
        lastRecognizeTime = GoodGuidePrefs.FirstFavoriteState.getLastRecognizeTime();
    }
}

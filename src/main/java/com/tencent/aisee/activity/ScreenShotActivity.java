/*
 * Asks the user for screen-capture permission through MediaProjection and takes one screenshot
 * with ScreenShotCapture. It then hands the image path to a registered screenshot listener or,
 * when none is set, opens the feedback screen with it. The window is transparent and undimmed, so
 * only the system consent dialog is visible.
 */
package com.tencent.aisee.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.tencent.aisee.AiSee;
import com.tencent.aisee.global.ScreenShotCapture;

public class ScreenShotActivity extends Activity {

    private Context mContext;
    /**
     * Request code that onActivityResult matches against the consent dialog's answer.
     */
    public static final int REQUEST_MEDIA_PROJECTION = 10387;
    private static final String TAG = ScreenShotActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setDimAmount(0);
        requestScreenShot();
    }

    public void requestScreenShot() {
        // MediaProjection exists only from Lollipop on. Below that, no request is made and
        // onActivityResult is never reached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivityForResult(
                    createScreenCaptureIntent(), REQUEST_MEDIA_PROJECTION);
        }
    }

    private Intent createScreenCaptureIntent() {
        return ((MediaProjectionManager) getSystemService(
                Context.MEDIA_PROJECTION_SERVICE)).createScreenCaptureIntent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MEDIA_PROJECTION) {
            // A refusal or missing result data still opens the feedback screen with an empty path,
            // so feedback can be sent without a screenshot.
            if (resultCode != Activity.RESULT_OK || data == null) {
                AiSee.enterSendFeedbackActivity(mContext, "");
                finish();
                return;
            }
            new ScreenShotCapture(ScreenShotActivity.this, resultCode, data).capture(
                    new ScreenShotCapture.ShotFinishListener() {
                        @Override
                        public void onFinish(final String filePath) {
                            Log.d(TAG, "onFinish: Shot finish!");
                            // A registered listener takes priority over the built-in feedback
                            // screen. Either way, the activity finishes after passing on the path.
                            if(AiSee.getInstance().getScreenShotListener() != null) {
                                AiSee.getInstance().getScreenShotListener().onScreenShot(filePath);
                                finish();
                            } else {
                                AiSee.enterSendFeedbackActivity(mContext, filePath);
                                finish();
                            }
                        }
                    });
        }
    }
}

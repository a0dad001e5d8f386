/*
 * Runs a camera scanning screen with two modes: scan type 1 recognises MVs from cropped preview
 * frames, and scan type 2 recognises singers from whole preview frames or a picked image. The
 * constructor builds every listener up front. onResume attaches the listeners to the camera
 * helper, opens the camera on a fresh background thread, then either offers a model update or
 * starts sampling. onPause closes the camera and stops sampling. Preview frames go from the camera
 * helper to the sampling timers, recognition listeners stop sampling and show a result view, and
 * dialog or result callbacks restart it. The listeners share the scan type and a few flags that
 * gate shaking, the local-file flow and result reporting.
 */
package com.tencent.qqmusicrecognition.bussiness.scanmv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ImageReader;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.blackkey.common.log.Logger;
import com.tencent.blackkey.platform.AppContext;
import com.tencent.framework.helpers.ThreadHelper;
import com.tencent.qqmusic.qzdownloader.DownloadManager3;
import com.tencent.qqmusic.qzdownloader.downloader.DownloadResult;
import com.tencent.qqmusic.qzdownloader.downloader.Downloader;
import com.tencent.qqmusicrecognition.R;
import com.tencent.qqmusicrecognition.bussiness.report.ClickExposeReportUtil;
import com.tencent.qqmusicrecognition.bussiness.report.ExposureConfigs;
import com.tencent.qqmusicrecognition.bussiness.report.ExposureInfo;
import com.tencent.qqmusicrecognition.bussiness.login.account.OpenIdUserManager;
import com.tencent.qqmusicrecognition.bussiness.report.PermissionConfig;
import com.tencent.qqmusicrecognition.bussiness.scanmv.bussiness.databean.mv.MVRecognizeResponse;
import com.tencent.qqmusicrecognition.bussiness.scanmv.bussiness.databean.mv.Result;
import com.tencent.qqmusicrecognition.bussiness.scanmv.bussiness.databean.singer.SingerRecognizeResponse;
import com.tencent.qqmusicrecognition.bussiness.scanmv.bussiness.request.RecognizeRequest;
import com.tencent.qqmusicrecognition.bussiness.scanmv.camera.CameraErrorCode;
import com.tencent.qqmusicrecognition.bussiness.scanmv.camera.CameraHelper;
import com.tencent.qqmusicrecognition.bussiness.scanmv.capture.CaptureController;
import com.tencent.qqmusicrecognition.bussiness.scanmv.download.ScanModel;
import com.tencent.qqmusicrecognition.bussiness.scanmv.download.ScanModelDownloadListener;
import com.tencent.qqmusicrecognition.bussiness.scanmv.feedback.FeedbackCache;
import com.tencent.qqmusicrecognition.bussiness.scanmv.local.LocalProcess;
import com.tencent.qqmusicrecognition.bussiness.scanmv.local.LocalVideoListener;
import com.tencent.qqmusicrecognition.bussiness.scanmv.musicrecognize.MusicRecognize;
import com.tencent.qqmusicrecognition.bussiness.scanmv.sample.SampleMVTimer;
import com.tencent.qqmusicrecognition.bussiness.scanmv.sample.SampleSingerTimer;
import com.tencent.qqmusicrecognition.bussiness.scanmv.shake.ShakeHelper;
import com.tencent.qqmusicrecognition.bussiness.scanmv.widget.CaptureView;
import com.tencent.qqmusicrecognition.bussiness.scanmv.widget.FeedbackDialog;
import com.tencent.qqmusicrecognition.bussiness.scanmv.widget.MvScanListData;
import com.tencent.qqmusicrecognition.bussiness.video.VideoUtils;
import com.tencent.qqmusicrecognition.extensions.ToastKt;
import com.tencent.qqmusicrecognition.modular.MusicContext;
import com.tencent.qqmusicrecognition.util.AppResources;
import com.tencent.qqmusicrecognition.util.DisplayUtil;
import com.tencent.qqmusicrecognition.router.ActivityLauncher;
import com.tencent.qqmusicrecognition.view.dialog.AppDialog;
import com.tencent.qqmusicrecognition.view.dialog.DialogHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public final class CameraHelperFragment extends Fragment {
   /**
    * Static holder for the newInstance factory; the byte argument only selects the public
    * constructor.
    */
   public static final CameraHelperFragment.Companion Companion = new CameraHelperFragment.Companion((byte) 0);
   private HashMap viewCache;
   /**
    * Created in onViewCreated, so onResume and onPause rely on the view having been created first.
    */
   private CameraHelper cameraHelper;
   /**
    * Created in onViewCreated; most listeners dereference it without a null check, so they must
    * not fire before the view exists.
    */
   private CameraHelperView cameraHelperView;
   /**
    * When true, onShakeStop does not restart MV sampling and live singer results are ignored.
    */
   private boolean resultShowAlready;
   /**
    * True while the local media selector is open; it also blocks the model check and sampling
    * restart in onResume.
    */
   private boolean openGallery;
   /**
    * True from the moment a local file is picked until its processing succeeds, fails or is
    * closed; while set, mode and local-video clicks are ignored.
    */
   private boolean chooseLocal;
   /**
    * Set when MV recognition fails, so the next camera touch restarts sampling instead of being
    * left unconsumed.
    */
   private boolean isTouchRestartShown;
   private boolean isShaking;
   /**
    * Reset when a result list is shown and set when an item is clicked; the dismiss listener reads
    * it to choose which exposure event to report.
    */
   private boolean isMvResultClicked;
   private boolean isSingerResultClicked;
   /**
    * Read once from the SCAN_DEBUG preference at construction, so changing the preference affects
    * only fragments created later.
    */
   private final boolean debug;
   private final ShakeHelper shakeHelper;
   private final SampleMVTimer sampleMVTimer;
   private final SampleSingerTimer sampleSingerTimer;
   /**
    * 1 selects MV scanning and 2 selects singer scanning; it is overwritten from the arguments in
    * onViewCreated and by onSelectClicked.
    */
   private int currentScanType;
   private final Function1<CameraErrorCode, Unit> onCameraErrorListener;
   private final ImageReader.OnImageAvailableListener onImageAvailableListener;
   private final CameraHelper.CameraLifecycleListener onCameraLifecycleListener;
   private final Function2<Bitmap, Matrix, Unit> onCameraPreviewListener;
   private final ShakeHelper.OnShakeListener onShakeListener;
   private final CameraHelperView.IOnClickListener onCameraHelperViewClickListener;
   private final SampleMVTimer.SampleImageFeatureListener onSampleImageFeatureListener;
   private SampleMVTimer.OnCaptureFinishListener onCaptureFinishListener;
   /**
    * Held strongly here because the model download keeps the callback only through a
    * WeakReference.
    */
   private final Downloader.DownloadCallback onDownloadListener;
   private final Function2<String, String, Unit> onFollowSingerClick;
   private final Function0<Unit> onSingerSongItemClick;
   private final Function1<String, Unit> onMVResultItemClickListener;
   private final Function0<Unit> onMVResultViewDismiss;
   private final Function0<Unit> onSingerResultViewDismiss;
   private final FeedbackDialog.IDialogListener onFeedbackDialogListener;
   private final SampleMVTimer.MVRecognizeListener onMVRecognizeRequestListener;
   private final RecognizeRequest.ScanSingerRequestListener onLocalSingerRecognizeRequestListener;
   private final RecognizeRequest.ScanSingerRequestListener onSingerRecognizeRequestListener;
   private final LocalVideoListener onProcessLocalVideoListener;
   private final Function0<Unit> onUpdateDialogConfirm;
   private final Function0<Unit> onUpdateDialogCancel;
   private final CameraHelper.CameraOnTouchListener onTouchCameraListener;

   /**
    * Builds every listener as a field; none is attached to the camera, timers or views until
    * onViewCreated, onResume or openSampleTimer hand them over.
    */
   public CameraHelperFragment() {
      this.debug = MusicContext.Companion.get().getSharedPreferences("MUSIC_TANGO_PREFERENCE", Context.MODE_PRIVATE).getBoolean("SCAN_DEBUG", false);
      this.shakeHelper = new ShakeHelper();
      this.sampleMVTimer = new SampleMVTimer();
      this.sampleSingerTimer = new SampleSingerTimer();
      this.currentScanType = 1;
      // Error codes in the first group report the error and close the hosting activity; any other
      // code is only logged, and the scan keeps running.
      this.onCameraErrorListener = new Function1<CameraErrorCode, Unit>() {
         @Override
         public Unit invoke(CameraErrorCode errorCode) {
            switch (errorCode) {
               case ERROR_CODE_CAMERA_ACCESS_EXCEPTION:
               case ERROR_CODE_CAMERA_STATE_CALLBACK_ONERROR:
               case ERROR_CODE_CAMERA_GET_CAMERA_PARAMS_ERROR:
               case ERROR_CODE_CAMERA_CAMERA_CAPTURE_SESSION_CONFIG_ERROR:
               case ERROR_CODE_CAMERA_CAPTURE_STILL_PICTURE_ERROR:
               case ERROR_CODE_CAMERA_OPEN_ERROR:
               case ERROR_CODE_CAMERA_CLOSE_ERROR:
               case ERROR_CODE_CAMERA_PERMISSION: {
                  // Reports before finishing so the error is recorded even though the activity is
                  // about to go away.
                  CaptureController.reportCameraError(errorCode);
                  FragmentActivity activity = CameraHelperFragment.this.getActivity();
                  if (activity != null) {
                     activity.finish();
                  }
                  break;
               }
               default:
                  Logger.Companion.d("CameraHelperFragment", "cameraErrorCode : " + errorCode);
                  break;
            }
            return Unit.INSTANCE;
         }
      };
      this.onImageAvailableListener = ImageAvailableListener.INSTANCE;
      this.onCameraLifecycleListener = new CameraHelperFragmentLifecycleListener();
      // Receives each preview bitmap with the matrix that maps it onto the screen; MV mode crops
      // it to the capture frame, and singer mode forwards it untouched.
      this.onCameraPreviewListener = new Function2<Bitmap, Matrix, Unit>() {
         @Override
         public Unit invoke(Bitmap bitmap, Matrix transformMatrix) {
            if (currentScanType == 1) {
               CameraHelperView view = cameraHelperView;
               // map the on-screen capture frame into preview bitmap coordinates once
               if (view.captureX < 0) {
                  CaptureView captureView;
                  RectF captureRect = new RectF((captureView = view.captureView) != null ? captureView.getCaptureRect() : null);
                  RectF mappedRect = new RectF();
                  Matrix invertMatrix = new Matrix();
                  // The inverse undoes the preview-to-screen transform, so the on-screen capture
                  // rectangle ends up in bitmap pixel coordinates.
                  transformMatrix.invert(invertMatrix);
                  invertMatrix.mapRect(mappedRect, captureRect);
                  view.captureX = (int) mappedRect.left;
                  view.captureY = (int) mappedRect.top;
                  // Clamping keeps the crop origin inside the bitmap and also leaves captureX
                  // non-negative, so the mapping is not redone on the next frame.
                  if (view.captureX < 0) {
                     view.captureX = 0;
                  }
                  if (view.captureY < 0) {
                     view.captureY = 0;
                  }
                  // Width and height come from the mapped rectangle, for example left 40 and right
                  // 520 give a crop width of 480 pixels.
                  view.captureWidth = (int) (mappedRect.right - mappedRect.left);
                  view.captureHeight = (int) (mappedRect.bottom - mappedRect.top);
                  Logger.Companion.d("CameraHelperView",
                          "captureX: " + view.captureX + ", captureY: " + view.captureY + ", captureWidth:" + view.captureWidth
                          + ", captureHeight:" + view.captureHeight);
               }
               // A crop that runs past the bitmap falls back to the whole frame: with a 640 by 480
               // bitmap, captureX 100 and width 600 give 700, which exceeds 640, so x and y become
               // 0 and the size becomes 640 by 480.
               if (view.captureX + view.captureWidth > bitmap.getWidth() || view.captureY + view.captureHeight > bitmap.getHeight()) {
                  view.captureX = 0;
                  view.captureY = 0;
                  view.captureWidth = bitmap.getWidth();
                  view.captureHeight = bitmap.getHeight();
                  Logger.Companion.e("CameraHelperView", "getCaptureBitmap x + width > bitmap.width");
               }
               // With a zero or negative size, Bitmap.createBitmap would throw, so the uncropped
               // frame is passed on instead.
               if (view.captureWidth > 0 && view.captureHeight > 0) {
                  bitmap = Bitmap.createBitmap(bitmap, view.captureX, view.captureY, view.captureWidth, view.captureHeight);
               } else {
                  Logger.Companion.e("CameraHelperView", "getCaptureBitmap captureWidth <= 0 || captureHeight <= 0");
               }
               // A mutable copy is handed to the MV timer, so it owns a bitmap separate from the
               // preview frame.
               sampleMVTimer.setCaptureBitmap(bitmap.copy(bitmap.getConfig(), true));
            } else if (currentScanType == 2) {
               // Singer mode passes the frame uncropped and uncopied.
               sampleSingerTimer.setPreviewBitmap(bitmap);
            }
            return Unit.INSTANCE;
         }
      };
      // Shaking pauses MV sampling and shake-stop resumes it; openSampleTimer registers this
      // listener only in MV mode.
      this.onShakeListener = new ShakeHelper.OnShakeListener() {
         @Override
         public final void onShaking() {
            Logger.Companion.d("CameraHelperFragment", "onShaking");
            isShaking = true;
            if (currentScanType == 1) {
               // If the capture already finished, sampling is left alone and only the scan
               // animation stops.
               if (!sampleMVTimer.isCaptureFinished) {
                  cameraHelperView.showTips(R.string.shaking_tip);
                  closeMVSampleTimerAndMusicRecognize();
               }
               cameraHelperView.stopScanAnim();
            }
         }

         @Override
         public final void onShakeStop() {
            Logger.Companion.d("CameraHelperFragment", "onShakeStop");
            isShaking = false;
            // The shake state in the capture controller is reset before sampling may restart.
            CaptureController.resetShake();
            Logger.Companion.d("CameraHelperFragment",
                    "onShakeStop currentScanType" + currentScanType
                    + ", openGallery" + openGallery + ", resultShowAlready"
                    + resultShowAlready + ", sampleMVTimer.isCaptureFinished()"
                    + sampleMVTimer.isCaptureFinished);
            // Sampling restarts only in MV mode, with no result on screen and the capture not
            // finished; this is the only place that opens MV sampling.
            if (currentScanType == 1 && !resultShowAlready && !sampleMVTimer.isCaptureFinished) {
               Logger.Companion.d("CameraHelperFragment", "sample mv start");
               openMVSampleTimerAndMusicRecognize();
               cameraHelperView.startScanAnim(currentScanType);
            }
         }
      };
      this.onCameraHelperViewClickListener = new CameraHelperView.IOnClickListener() {
         @Override
         public final void onLocalVideoClicked() {
            Logger.Companion.d("CameraHelperFragment", "onLocalVideoClicked");
            // A picked file is still being processed, so a second selector is not opened.
            if (chooseLocal) {
               Logger.Companion.d("CameraHelperFragment", "local processing...");
               return;
            }
            // The selector type passed on is 2 in MV mode, 1 in singer mode and 0 for any other
            // scan type.
            int selectorType = 1;
            // Sampling stops and openGallery is set before the selector opens, so no frames are
            // processed behind it.
            openGallery = true;
            closeSampleTimer();
            cameraHelperView.stopScanAnim();
            if (currentScanType == 1) {
               ClickExposeReportUtil.reportClick(PermissionConfig.mvLocalVideoClick.getValue());
            } else if (currentScanType == 2) {
               ClickExposeReportUtil.reportClick(PermissionConfig.singerLocalVideoClick.getValue());
            }
            if (currentScanType == 1) {
               selectorType = 2;
            } else if (currentScanType != 2) {
               selectorType = 0;
            }
            ActivityLauncher.INSTANCE.openLocalSelector(CameraHelperFragment.this, selectorType);
         }

         @Override
         public final void onSelectClicked(int scanType) {
            Logger.Companion.d("CameraHelperFragment", "onSelectMVClicked scan mv " + currentScanType);
            if (chooseLocal) {
               Logger.Companion.d("CameraHelperFragment", "local processing...");
               return;
            }
            // Mode-change events are reported only when the mode actually changes; re-selecting
            // the current mode just reapplies the UI and restarts sampling.
            if (scanType != 1) {
               if (scanType == 2 && currentScanType != 2) {
                  CaptureController.leaveMvMode();
                  CaptureController.enterSingerMode();
                  ExposureConfigs.INSTANCE.getARTIST_RECOGNIZE_TAB().report();
               }
            } else if (currentScanType != 1) {
               CaptureController.enterMvMode();
               CaptureController.leaveSingerMode();
               ExposureConfigs.INSTANCE.getMV_RECOGNIZE_TAB_EXPOSURE().report();
               ClickExposeReportUtil.reportClick(PermissionConfig.mvTabClick.getValue());
            }
            // switchScanType ends in openSampleTimer, which closes the other mode's timer, so the
            // switch needs no separate close here.
            currentScanType = scanType;
            switchScanType();
         }

         @Override
         public final void onBackArrowClicked() {
            Logger.Companion.d("CameraHelperFragment", "onBackArrowClicked");
            FragmentActivity activity = CameraHelperFragment.this.getActivity();
            if (activity != null) {
               activity.finish();
            }
         }

         @Override
         public final void onCloseLocalClicked() {
            Logger.Companion.d("CameraHelperFragment", "onCloseLocalClicked");
            // Stops any local processing, clears both local flags, hides the local views and
            // resumes live sampling.
            LocalProcess.closeProcess();
            chooseLocal = false;
            openGallery = false;
            cameraHelperView.hideLocalProcessView();
            cameraHelperView.hideDecodeLocalVideoProgress();
            openSampleTimer();
         }

         // debug settings: sample counts for each recognize request, stored multiplied by 4
         @Override
         public final void onSetTimeClicked(int first, int second, int third, int fourth) {
            // Each value is stored times four; for example, entering 3 stores 12, the default for
            // FIRST_REQUEST that openMVSampleTimerAndMusicRecognize reads back.
            SharedPreferences.Editor firstEditor = MusicContext.Companion.get()
                    .getSharedPreferences("MUSIC_TANGO_PREFERENCE", Context.MODE_PRIVATE).edit();
            firstEditor.putInt("FIRST_REQUEST", first * 4);
            firstEditor.apply();
            SharedPreferences.Editor secondEditor = MusicContext.Companion.get()
                    .getSharedPreferences("MUSIC_TANGO_PREFERENCE", Context.MODE_PRIVATE).edit();
            secondEditor.putInt("SECOND_REQUEST", second * 4);
            secondEditor.apply();
            SharedPreferences.Editor thirdEditor = MusicContext.Companion.get()
                    .getSharedPreferences("MUSIC_TANGO_PREFERENCE", Context.MODE_PRIVATE).edit();
            thirdEditor.putInt("THIRD_REQUEST", third * 4);
            thirdEditor.apply();
            SharedPreferences.Editor fourthEditor = MusicContext.Companion.get()
                    .getSharedPreferences("MUSIC_TANGO_PREFERENCE", Context.MODE_PRIVATE).edit();
            fourthEditor.putInt("FOURTH_REQUEST", fourth * 4);
            fourthEditor.apply();
         }
      };
      this.onSampleImageFeatureListener = new SampleMVTimer.SampleImageFeatureListener() {
         @Override
         public final void onFeatureArrayReady(int index, byte[] feature, long beginTime, long endTime, float progress) {
            if (debug) {
               int featureSum;
               // The checksum adds signed byte values, for example bytes 1, -3 and 5 give 3; a
               // null feature gives 0.
               if (feature != null) {
                  featureSum = 0;
                  for (byte value : feature) {
                     featureSum += value;
                  }
               } else {
                  featureSum = 0;
               }
               CameraHelperView debugView = cameraHelperView;
               int sum = featureSum;
               ThreadHelper.runOnMainThread(() -> {
                  if (debugView.spendTime != null) debugView.spendTime.setText(String.valueOf(beginTime));
                  if (debugView.cutSpendTime != null) debugView.cutSpendTime.setText(String.valueOf(endTime));
                  if (debugView.imageVectorSum != null) debugView.imageVectorSum.setText(String.valueOf(sum));
                  if (debugView.imageVectorCount != null) debugView.imageVectorCount.setText(String.valueOf(index));
                  return Unit.INSTANCE;
               });
            }
            if (currentScanType == 1) {
               // The scan line shows on even indexes and hides on odd ones, so it blinks while
               // sampling runs and no restart prompt is shown.
               if (!isTouchRestartShown && !sampleMVTimer.isCaptureFinished) {
                  CameraHelperView stateView = cameraHelperView;
                  boolean lineShown = index % 2 == 0;
                  ThreadHelper.runOnMainThread(() -> {
                     if (stateView.scanMvLine != null) stateView.scanMvLine.setVisibility(lineShown ? View.VISIBLE : View.INVISIBLE);
                     return Unit.INSTANCE;
                  });
               }
               CameraHelperView view = cameraHelperView;
               Logger.Companion.d("CameraHelperView", "showScanProgress progress = [" + progress + "]");
               // Progress is capped at 1 before scaling, for example 0.42 shows 42 and 1.3 shows
               // 100.
               ThreadHelper.runOnMainThread(() -> {
                  if (view.progressBarBackground != null) view.progressBarBackground.setVisibility(View.VISIBLE);
                  if (view.scanProgressBar != null) {
                     view.scanProgressBar.setVisibility(View.VISIBLE);
                     view.scanProgressBar.setProgress((int) (Math.min(progress, 1f) * 100));
                  }
                  return Unit.INSTANCE;
               });
            }
         }
      };
      this.onCaptureFinishListener = new SampleMVTimer.OnCaptureFinishListener() {
         @Override
         public final void onCaptureFinish() {
            cameraHelperView.showTips(R.string.capture_image_finished);
         }
      };
      this.onDownloadListener = new Downloader.DownloadCallback() {
         @Override
         public final void onDownloadFailed(String url, DownloadResult result) {
            Logger.Companion.d("CameraHelperFragment", "onDownloadFailed url = [" + url + "]");
            cameraHelperView.hideDecodeLocalVideoProgress();
            CaptureController.setModelDownloaded(false);
            makeToast(getString(R.string.scan_model_update_failed));
            openSampleTimer();
         }

         @Override
         public final void onDownloadSucceed(String url, DownloadResult result) {
            Logger.Companion.d("CameraHelperFragment", "onDownloadSucceed url = [" + url + "]");
            cameraHelperView.hideDecodeLocalVideoProgress();
            CaptureController.setModelDownloaded(true);
            makeToast(getString(R.string.scan_model_update_succeed));
            openSampleTimer();
         }

         @Override
         public final void onDownloadProgress(String url, long totalSize, long downloadedSize, long extra) {
            // Progress is the downloaded fraction, for example 3 MB of 12 MB shows 0.25.
            cameraHelperView.showDecodeLocalVideoProgress((float) downloadedSize / totalSize);
         }
      };
      this.onFollowSingerClick = new Function2<String, String, Unit>() {
         @Override
         public Unit invoke(String id, String mid) {
            isSingerResultClicked = true;
            ClickExposeReportUtil.reportClick(PermissionConfig.followSingerClick.getValue());
            makeToast(MusicContext.Companion.get().getString(R.string.jump_qqmusic));
            String url;
            try {
               url = "qqmusic://qq.com/ui/singer?p="
                       + URLEncoder.encode("{\"id\":\"" + id + "\",\"mid\":\"" + mid + "\"}", "UTF-8");
            } catch (UnsupportedEncodingException e) {
               // Java platforms must support UTF-8, so this branch is not expected to run.
               throw new IllegalStateException(e);
            }
            Logger.Companion.d("CameraHelperFragment", "onClick jump url: " + url);
            // Opens the deep link through an external app and falls back to a toast if nothing
            // handles it.
            jumpToQQMusic(url);
            return Unit.INSTANCE;
         }
      };
      this.onSingerSongItemClick = new Function0<Unit>() {
         @Override
         public Unit invoke() {
            // Marks the singer result as clicked for the dismiss report, then opens the external
            // music app.
            ClickExposeReportUtil.reportClick(PermissionConfig.singerSongItemClick.getValue());
            isSingerResultClicked = true;
            FragmentActivity activity = CameraHelperFragment.this.getActivity();
            if (activity != null) {
               ActivityLauncher.INSTANCE.openQQMusic(activity);
            }
            return Unit.INSTANCE;
         }
      };
      this.onMVResultItemClickListener = new Function1<String, Unit>() {
         @Override
         public Unit invoke(String url) {
            // Marks the MV result as clicked for the dismiss report; nothing opens if the fragment
            // is detached.
            isMvResultClicked = true;
            FragmentActivity activity = CameraHelperFragment.this.getActivity();
            if (activity != null) {
               Logger.Companion.d("CameraHelperFragment", "vid = " + url);
               VideoUtils.INSTANCE.setPlayFrom(9);
               ActivityLauncher.INSTANCE.openVideo(activity, url);
            }
            return Unit.INSTANCE;
         }
      };
      this.onMVResultViewDismiss = new Function0<Unit>() {
         @Override
         public Unit invoke() {
            Logger.Companion.d("CameraHelperFragment", "onMVResultViewDismiss");
            // Only reports state and exposure; sampling is not restarted here, and in MV mode that
            // happens after the next shake-stop.
            CaptureController.dismissResult(1);
            if (isMvResultClicked) {
               ((ExposureInfo) ExposureConfigs.MV_RECOGNIZE_RESULT_NO$delegate.getValue()).report();
            } else {
               ((ExposureInfo) ExposureConfigs.MV_RECOGNIZE_RESULT_YES$delegate.getValue()).report();
            }
            return Unit.INSTANCE;
         }
      };
      this.onSingerResultViewDismiss = new Function0<Unit>() {
         @Override
         public Unit invoke() {
            Logger.Companion.d("CameraHelperFragment", "onSingerResultViewDismiss");
            // Unlike the MV dismiss, this restores the singer tip and restarts sampling at once.
            CaptureController.dismissResult(2);
            if (isSingerResultClicked) {
               ExposureConfigs.INSTANCE.getARTIST_RECOGNIZE_TAB().report();
            } else {
               ((ExposureInfo) ExposureConfigs.ARTIST_RECOGNIZE_RESULT_YES$delegate.getValue()).report();
            }
            cameraHelperView.showTips(R.string.scan_singer_tips);
            openSampleTimer();
            return Unit.INSTANCE;
         }
      };
      // Every way the feedback dialog closes restarts sampling for the current mode.
      this.onFeedbackDialogListener = new FeedbackDialog.IDialogListener() {
         @Override
         public final void onSubmit() {
            openSampleTimer();
         }

         @Override
         public final void onCancel() {
            openSampleTimer();
         }

         @Override
         public final void onDismiss() {
            openSampleTimer();
         }

         @Override
         public final void onCloseClick() {
            openSampleTimer();
         }

         @Override
         public final void onOutsideTouch() {
            openSampleTimer();
         }
      };
      this.onMVRecognizeRequestListener = new SampleMVTimer.MVRecognizeListener() {
         @Override
         public final void onSucceed(int requestIndex, MVRecognizeResponse response) {
            Logger.Companion.d("CameraHelperFragment", "onSucceed");
            // The request index is reported with the response before the result list is built.
            CaptureController.onMvRecognized(requestIndex, response);
            onMVRequestSucceed(response);
         }

         @Override
         public final void onMusicResult() {
            Logger.Companion.d("CameraHelperFragment", "musicRecognize find mv");
            List<MvScanListData> list = MusicRecognize.getRecognizeMV();
            if (list != null) {
               showMVResult(list, 2);
            }
         }

         @Override
         public final void onFailed() {
            Logger.Companion.d("CameraHelperFragment", "onFailed");
            showTouchRestartScan();
         }
      };
      this.onLocalSingerRecognizeRequestListener = new RecognizeRequest.ScanSingerRequestListener() {
         @Override
         public final void onSucceed(SingerRecognizeResponse response) {
            Logger.Companion.d("CameraHelperFragment", "localSingerRecognizeRequestListener onSucceed");
            chooseLocal = false;
            openGallery = false;
            if (response.singerName.length() > 0) {
               onSingerRequestSucceed(response);
               return;
            }
            Logger.Companion.d("CameraHelperFragment", "localSingerRecognizeRequestListener onSucceed but no result");
            onFailed(1110003);
         }

         @Override
         public final void onFailed(int errorCode) {
            Logger.Companion.d("CameraHelperFragment", "localSingerRecognizeRequestListener onFailed errorCode: " + errorCode);
            CaptureController.reportSingerError(errorCode);
            chooseLocal = false;
            openGallery = false;
            // 1110001 and 1110002 show their own toasts and keep the local view; every other code
            // shows nothing-found and hides the local process view.
            switch (errorCode) {
               case 1110001:
                  makeToast(getString(R.string.local_image_io));
                  break;
               case 1110002:
                  makeToast(getString(R.string.local_image_max_size));
                  break;
               default:
                  makeToast(getString(R.string.scan_failed_nothing_find));
                  cameraHelperView.hideLocalProcessView();
                  break;
            }
            cameraHelperView.showTips(R.string.scan_singer_tips);
            openSampleTimer();
         }
      };
      this.onSingerRecognizeRequestListener = new RecognizeRequest.ScanSingerRequestListener() {
         // Live results with an empty singer name, or that arrive after a result is already shown,
         // are dropped, and failures are ignored.
         @Override
         public final void onSucceed(SingerRecognizeResponse response) {
            if (response.singerName.length() > 0) {
               Logger.Companion.d("CameraHelperFragment", "singerRecognizeRequestListener onSucceed");
               if (!resultShowAlready) {
                  CaptureController.onSingerRecognized();
                  onSingerRequestSucceed(response);
               }
            }
         }

         @Override
         public final void onFailed(int errorCode) {
         }
      };
      this.onProcessLocalVideoListener = new LocalVideoListener() {
         @Override
         public final void onFirstFrame(Bitmap bitmap) {
            Logger.Companion.d("CameraHelperFragment", "onFirstFrame");
            CameraHelperView frameView = cameraHelperView;
            // The first decoded frame is shown on the main thread as a still image over the camera
            // view.
            ThreadHelper.runOnMainThread(() -> {
               if (frameView.localFrame != null) {
                  frameView.localFrame.setVisibility(View.VISIBLE);
                  frameView.localFrame.setImageBitmap(bitmap);
               }
               return Unit.INSTANCE;
            });
         }

         @Override
         public final void onProcess(float percent) {
            Logger.Companion.d("CameraHelperFragment", "onProcess percent: " + percent);
            cameraHelperView.showDecodeLocalVideoProgress(percent);
         }

         @Override
         public final void onSucceed(MVRecognizeResponse response) {
            Logger.Companion.d("CameraHelperFragment", "onSucceed");
            chooseLocal = false;
            openGallery = false;
            cameraHelperView.hideDecodeLocalVideoProgress();
            onMVRequestSucceed(response);
         }

         @Override
         public final void onFailed(int errorCode) {
            Logger.Companion.d("CameraHelperFragment", "onFailed errorCode: " + errorCode);
            CaptureController.reportMvError(errorCode);
            chooseLocal = false;
            openGallery = false;
            FragmentActivity activity = CameraHelperFragment.this.getActivity();
            if (activity != null) {
               activity.runOnUiThread(new Runnable() {
                  @Override
                  public final void run() {
                     openSampleTimer();
                     cameraHelperView.hideLocalProcessView();
                     cameraHelperView.hideDecodeLocalVideoProgress();
                     makeToast(CameraHelperFragment.this.getString(R.string.scan_failed_nothing_find));
                  }
               });
            }
         }

         @Override
         public final void onClosed() {
            Logger.Companion.d("CameraHelperFragment", "onClosed ");
         }
      };
      this.onUpdateDialogConfirm = new Function0<Unit>() {
         // Marks the model as updating and starts the download; sampling stays stopped until a
         // download callback restarts it.
         @Override
         public Unit invoke() {
            CaptureController.setModelUpdating(true);
            ScanModel scanModel = ScanModel.INSTANCE;
            Downloader.DownloadCallback downloadListener = onDownloadListener;
            // Only a weak reference reaches the download listener, so the field above keeps the
            // callback alive while the fragment lives.
            WeakReference<Downloader.DownloadCallback> reference = new WeakReference<>(downloadListener);
            DownloadManager3 downloadManager = ScanModel.getDownloadManager();
            String modelUrl = scanModel.getModelUrl();
            // The model is saved under the files directory with its version in the name, for
            // example version 3 goes to scanModel/model_3.tflite.
            downloadManager.startFileDownload(modelUrl, MusicContext.Companion.get().getFilesDir() + "/scanModel/model_"
                    + scanModel.getModelVersion() + ".tflite",
                    new ScanModelDownloadListener(reference));
            return Unit.INSTANCE;
         }
      };
      this.onUpdateDialogCancel = new Function0<Unit>() {
         @Override
         public Unit invoke() {
            // Declining clears the updating flag and starts sampling with the current model.
            CaptureController.setModelUpdating(false);
            openSampleTimer();
            return Unit.INSTANCE;
         }
      };
      this.onTouchCameraListener = new CameraHelper.CameraOnTouchListener() {
         @Override
         public final boolean onTouched() {
            Logger.Companion.d("CameraHelperFragment", "CameraOnTouchListener onTouched");
            // Consumes the touch only while the restart prompt is shown, clearing it and
            // restarting sampling; otherwise it returns false and leaves the touch unconsumed.
            if (isTouchRestartShown) {
               Logger.Companion.d("CameraHelperFragment", "onTouched restart");
               isTouchRestartShown = false;
               openSampleTimer();
               return true;
            }
            Logger.Companion.d("CameraHelperFragment", "onTouched autoFocus");
            return false;
         }
      };
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_camera, container, false);
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      View cameraContainer = view.findViewById(R.id.camera_container);
      this.cameraHelperView = new CameraHelperView(cameraContainer);
      Bundle arguments = getArguments();
      // Without arguments or the key, the screen starts in MV mode.
      currentScanType = arguments != null ? arguments.getInt("key_scan_type", 1) : 1;
      cameraHelperView.onClickListener = onCameraHelperViewClickListener;
      View viewFinder = cameraHelperView.rootView.findViewById(R.id.view_finder);
      TextureView textureView = (TextureView) viewFinder;
      cameraHelper = new CameraHelper(textureView);
      if (currentScanType == 2) {
         // The singer UI switch is posted to the view's queue so it runs after the view is
         // attached, instead of during creation.
         view.findViewById(R.id.select_scan_mv).post(new Runnable() {
            @Override
            public final void run() {
               switchScanType();
            }
         });
         CaptureController.enterSingerMode();
         ExposureConfigs.INSTANCE.getARTIST_RECOGNIZE_TAB().report();
         return;
      }
      CaptureController.enterMvMode();
      ExposureConfigs.INSTANCE.getMV_RECOGNIZE_TAB_EXPOSURE().report();
   }

   @Override
   public final void onResume() {
      Logger.Companion.d("CameraHelperFragment", "onResume");
      super.onResume();
      // The listeners are reattached on every resume, before the camera opens.
      cameraHelper.cameraErrorListener = onCameraErrorListener;
      cameraHelper.onImageAvailableListener = onImageAvailableListener;
      cameraHelper.cameraLifecycleListener = onCameraLifecycleListener;
      cameraHelper.onPreviewListener = onCameraPreviewListener;
      cameraHelper.cameraOnTouchListener = onTouchCameraListener;
      CameraHelper helper = cameraHelper;
      Logger.Companion.d("CameraHelper", "open");
      // A new background thread and handler are created on each resume because onPause stops the
      // previous thread.
      HandlerThread thread = new HandlerThread("CameraBackground");
      thread.start();
      helper.backgroundThread = thread;
      HandlerThread backgroundThread = helper.backgroundThread;
      Looper looper;
      Handler handler;
      // If the thread has no looper, the handler stays null.
      if (backgroundThread != null && (looper = backgroundThread.getLooper()) != null) {
         handler = new Handler(looper);
      } else {
         handler = null;
      }
      helper.backgroundHandler = handler;
      // Without the permission, the camera error listener
      // receives ERROR_CODE_CAMERA_PERMISSION, which finishes the activity.
      if (ContextCompat.checkSelfPermission(MusicContext.Companion.get(), "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
         Logger.Companion.i("CameraHelper", "no camera permission granted");
         Function1<? super CameraErrorCode, Unit> errorListener = helper.cameraErrorListener;
         if (errorListener != null) {
            errorListener.invoke(CameraErrorCode.ERROR_CODE_CAMERA_PERMISSION);
         }
      } else {
         Logger.Companion.i("CameraHelper", "camera permission granted");
         // The camera opens at once only if the texture is ready; the surface texture listener is
         // installed in either case.
         if (helper.textureView.isAvailable()) {
            helper.openCamera(helper.textureView.getWidth(), helper.textureView.getHeight());
         }
         helper.textureView.setSurfaceTextureListener(helper.surfaceTextureListener);
      }
      CaptureController.onPageResumed();
      // openGallery is true while the local selector is open, so returning from it skips the model
      // check and does not restart sampling. It is cleared when the selector is cancelled or when
      // local processing of a picked file ends.
      if (!openGallery) {
         ScanModel scanModel = ScanModel.INSTANCE;
         Logger.Companion.d("UpdateModel",
                 "checkAndUpdate modelVersion:" + scanModel.getModelVersion() + ", modelGray:" + scanModel.getModelGray() + ", modelSize:"
                 + scanModel.getModelSize() + ", modelThread:"
                 + scanModel.getModelThread() + ", modelUrl:" + scanModel.getModelUrl()
                 + ", localModelVersion:" + scanModel.getLocalModelVersion());
         // For example, with gray 0, a local version of 2 and a remote version of 3, an update is
         // needed; with equal versions it never is.
         boolean needUpdate;
         // a gray value of 0 means the model update is open to every user
         if ((scanModel.getModelGray() == 0
                 || ScanModel.isInGray(uinOf(OpenIdUserManager.INSTANCE.getUin()), scanModel.getModelGray()))
                 && scanModel.getLocalModelVersion() < scanModel.getModelVersion()) {
            Logger.Companion.d("UpdateModel", "need update");
            needUpdate = true;
         } else {
            needUpdate = false;
         }
         // When an update is needed, the method returns without sampling; confirming the dialog
         // leads to the download callbacks and cancelling to onUpdateDialogCancel, and both
         // restart sampling.
         if (needUpdate) {
            CaptureController.onModelUpdateNeeded();
            CameraHelperView view = this.cameraHelperView;
            Function0<Unit> update = this.onUpdateDialogConfirm;
            Function0<Unit> cancel = this.onUpdateDialogCancel;
            Logger.Companion.d("CameraHelperView", "showUpdateDialog");
            FragmentActivity fragmentActivity = getActivity();
            AppCompatActivity activity = !(fragmentActivity instanceof AppCompatActivity) ? null
                    : (AppCompatActivity) fragmentActivity;
            if (activity != null) {
               // The dialog is built once and kept on the view, so later resumes reuse it.
               if (view.updateDialog == null) {
                  AppDialog dialog = null;
                  Function0<Unit> cancelTask = cancel;
                  Function0<Unit> confirmTask = update;
                  if (DialogHelper.canShow(activity, "update_model")) {
                     AppDialog.Builder builder = new AppDialog.Builder(activity);
                     AppContext appContext = MusicContext.Companion.get();
                     Object[] formatArgs = new Object[1];
                     // The stored model size is formatted for the message; if the key is missing,
                     // 0 bytes is shown.
                     formatArgs[0] = android.text.format.Formatter.formatFileSize(MusicContext.Companion.get(), MusicContext.Companion.get()
                             .getSharedPreferences("MUSIC_TANGO_PREFERENCE", Context.MODE_PRIVATE)
                             .getLong("KEY_SCAN_MODEL_SIZE", 0L));
                     AppDialog.Builder messageBuilder = builder.setMessage(appContext.getString(R.string.scan_model_update_dialog,
                             formatArgs));
                     messageBuilder.showTitle = false;
                     AppDialog.Builder buttonBuilder = messageBuilder.setOkButton(MusicContext.Companion.get()
                             .getString(R.string.scan_model_update_confirm),
                             v -> confirmTask.invoke());
                     buttonBuilder.okTextColor = AppResources.getColor(R.color.black);
                     buttonBuilder.cancelTextColor = AppResources.getColor(R.color.common_dialog_button_text_color);
                     buttonBuilder.messageCentered = true;
                     dialog = buttonBuilder.setCancelButton(MusicContext.Companion.get()
                             .getString(R.string.scan_model_update_cancel),
                             v -> cancelTask.invoke()).create();
                  }
                  view.updateDialog = dialog;
                  AppDialog updateDialog = view.updateDialog;
                  if (updateDialog != null) {
                     updateDialog.show();
                  }
               } else {
                  AppDialog updateDialog = view.updateDialog;
                  if (updateDialog != null) {
                     // An already visible dialog is left as is, so a repeated resume does not
                     // stack dialogs.
                     if (updateDialog.isShowing()) {
                        return;
                     }
                     AppDialog shownDialog = view.updateDialog;
                     if (shownDialog == null) {
                        return;
                     }
                     shownDialog.show();
                  }
               }
            }
            return;
         }
         // Without an update, sampling starts for the current mode.
         openSampleTimer();
      }
   }

   @Override
   public final void onPause() {
      Logger.Companion.d("CameraHelperFragment", "onPause");
      // Teardown order: music recognition, then the camera and its background thread, then
      // sampling and shake listening, and only then the superclass pause.
      MusicRecognize.destroy();
      CameraHelper helper = this.cameraHelper;
      Logger.Companion.d("CameraHelper", "close");
      helper.closeCamera();
      helper.stopBackgroundThread();
      closeSampleTimer();
      super.onPause();
   }

   /**
    * Only the first selected item is used. MV
    * mode processes only video mime types and singer mode only image mime types.
    */
   @Override
   public final void onActivityResult(int requestCode, int resultCode, Intent data) {
      Logger.Companion.d("CameraHelperFragment", "onActivityResult");
      super.onActivityResult(requestCode, resultCode, data);
      // Only a successful result for request code 188 is handled; other request codes with
      // RESULT_OK are ignored.
      if (resultCode == Activity.RESULT_OK && requestCode == 188) {
         List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
         if (result.size() > 0) {
            // chooseLocal is set before processing starts, so mode and local-video clicks are
            // blocked until it ends.
            chooseLocal = true;
            CameraHelperView view = this.cameraHelperView;
            // Back, local and mode controls are hidden and close-local is shown, so the only way
            // out of local processing is onCloseLocalClicked.
            ImageView backIcon = view.backArrow;
            if (backIcon != null) {
               backIcon.setVisibility(View.GONE);
            }
            TextView localVideoText = view.localImage;
            if (localVideoText != null) {
               localVideoText.setVisibility(View.GONE);
            }
            TextView closeLocalText = view.closeLocal;
            if (closeLocalText != null) {
               closeLocalText.setVisibility(View.VISIBLE);
            }
            ImageView scanMvIcon = view.mvScanImage;
            if (scanMvIcon != null) {
               scanMvIcon.setVisibility(View.GONE);
            }
            ImageView scanSingerIcon = view.singerScanImage;
            if (scanSingerIcon != null) {
               scanSingerIcon.setVisibility(View.GONE);
            }
            view.stopScanAnim();
            CaptureView captureView = view.captureView;
            if (captureView != null) {
               // The capture frame is hidden because a local file does not use the camera crop.
               captureView.setCaptureRectShown(false);
               captureView.invalidate();
            }
            String mimeType = result.get(0).getMimeType();
            String path = result.get(0).path;
            Logger.Companion.d("CameraHelperFragment",
                    "onLocalSelected resultMimeType=" + mimeType + ", resultPath=" + path);
            if (currentScanType == 1) {
               Logger.Companion.d("CameraHelperFragment", "choose local at scan mv");
               if (mimeType.contains("video")) {
                  LocalProcess.decodeLocalVideo(path, onProcessLocalVideoListener);
                  return;
               }
            } else {
               Logger.Companion.d("CameraHelperFragment", "choose local at scan singer");
               if (mimeType.contains("image")) {
                  cameraHelperView.showSingerPreview(path);
                  cameraHelperView.showTips(R.string.capture_image_finished);
                  RecognizeRequest.INSTANCE.sendLocalSingerRecognizeRequest(path, onLocalSingerRecognizeRequestListener);
               }
            }
         }
         return;
      }
      // Cancelling the selector clears openGallery, so a later onResume no longer skips the model
      // check and sampling.
      if (resultCode == Activity.RESULT_CANCELED) {
         Logger.Companion.d("CameraHelperFragment", "onActivityResult Activity.RESULT_CANCELED");
         openGallery = false;
      }
   }

   /**
    * In MV mode this only stops the singer timer and listens for shakes, because MV sampling
    * starts on shake-stop. In singer mode it stops MV work and shake listening, then opens the
    * singer timer.
    */
   private final void openSampleTimer() {
      if (currentScanType == 1) {
         sampleSingerTimer.close();
         shakeHelper.startListenShake(onShakeListener);
         return;
      }
      Logger.Companion.d("CameraHelperFragment", "onResume openSingerSampleTimer");
      closeMVSampleTimerAndMusicRecognize();
      shakeHelper.stopListenShake();
      sampleSingerTimer.setScanSingerRequestListener(onSingerRecognizeRequestListener);
      sampleSingerTimer.open();
      cameraHelperView.startScanAnim(currentScanType);
   }

   /**
    * Stops whichever sampler the current mode uses and always stops shake listening.
    */
   private final void closeSampleTimer() {
      if (currentScanType == 1) {
         closeMVSampleTimerAndMusicRecognize();
      } else {
         sampleSingerTimer.close();
      }
      shakeHelper.stopListenShake();
   }

   /**
    * Stops the MV timer, hides its progress bar and closes music recognition.
    */
   private final void closeMVSampleTimerAndMusicRecognize() {
      sampleMVTimer.close();
      cameraHelperView.hideScanProgress();
      MusicRecognize.close();
   }

   /**
    * Stops sampling, moves the capture controller into the result state for the current mode and
    * resets that mode's click flag before showing the list.
    */
   private final void showMVResult(List<MvScanListData> list, int resultFromType) {
      closeSampleTimer();
      if (currentScanType == 1) {
         CaptureController.showMvResultState();
      } else {
         CaptureController.showSingerResultState();
      }
      if (currentScanType == 1) {
         isMvResultClicked = false;
      } else {
         isSingerResultClicked = false;
      }
      cameraHelperView.showMVResultFromListData(getActivity(), list, resultFromType, onMVResultItemClickListener, onMVResultViewDismiss,
              onFeedbackDialogListener);
   }

   /**
    * Restyles the mode buttons, shows the capture frame only in MV mode, sets the tip, then
    * restarts the animation and sampling for the new mode.
    */
   private final void switchScanType() {
      CameraHelperView view = this.cameraHelperView;
      int scanType = this.currentScanType;
      if (scanType != 1) {
         if (scanType == 2) {
            Logger.Companion.d("CameraHelperView", "switch scan type to scan singer");
            ImageView scanMvIcon = view.mvScanImage;
            if (scanMvIcon != null) {
               scanMvIcon.setImageDrawable(MusicContext.Companion.get()
                       .getDrawable(R.drawable.ic_scan_mv_unseleted));
            }
            TextView scanMvText = view.mvScanTextView;
            if (scanMvText != null) {
               scanMvText.setTextColor(Color.WHITE);
            }
            ImageView scanSingerIcon = view.singerScanImage;
            if (scanSingerIcon != null) {
               scanSingerIcon.setImageDrawable(MusicContext.Companion.get()
                       .getDrawable(R.drawable.ic_scan_singer_selected));
            }
            TextView scanSingerText = view.singerScanTextView;
            if (scanSingerText != null) {
               scanSingerText.setTextColor(Color.parseColor("#00EBC2"));
            }
            CaptureView captureView = view.captureView;
            if (captureView != null) {
               // Singer mode hides the capture frame; its preview frames are never cropped anyway.
               captureView.setVisibility(View.GONE);
            }
            TextView tipsText = view.captureTips;
            if (tipsText != null) {
               tipsText.setText(MusicContext.Companion.get()
                       .getString(R.string.scan_singer_tips));
            }
         }
      } else {
         Logger.Companion.d("CameraHelperView", "switch scan type to scan mv");
         ImageView scanMvIcon = view.mvScanImage;
         if (scanMvIcon != null) {
            scanMvIcon.setImageDrawable(MusicContext.Companion.get()
                    .getDrawable(R.drawable.ic_scan_mv_seleted));
         }
         TextView scanMvText = view.mvScanTextView;
         if (scanMvText != null) {
            scanMvText.setTextColor(Color.parseColor("#00EBC2"));
         }
         ImageView scanSingerIcon = view.singerScanImage;
         if (scanSingerIcon != null) {
            scanSingerIcon.setImageDrawable(MusicContext.Companion.get()
                    .getDrawable(R.drawable.ic_scan_singer_unselected));
         }
         TextView scanSingerText = view.singerScanTextView;
         if (scanSingerText != null) {
            scanSingerText.setTextColor(Color.WHITE);
         }
         CaptureView captureView = view.captureView;
         if (captureView != null) {
            captureView.setVisibility(View.VISIBLE);
         }
         TextView tipsText = view.captureTips;
         if (tipsText != null) {
            tipsText.setText(MusicContext.Companion.get()
                    .getString(R.string.scan_mv_tips));
         }
      }
      view.startScanAnim(scanType);
      openSampleTimer();
   }

   /**
    * Resets the MV timer's per-session state, reloads the request thresholds, replaces its
    * java.util.Timer and opens music recognition alongside.
    */
   private final void openMVSampleTimerAndMusicRecognize() {
      Logger.Companion.d("CameraHelperFragment", "openMVSampleTimerAndMusicRecognize");
      sampleMVTimer.sampleImageFeatureListener = onSampleImageFeatureListener;
      sampleMVTimer.onCaptureFinishListener = onCaptureFinishListener;
      sampleMVTimer.recognizeRequestListener = onMVRecognizeRequestListener;
      SampleMVTimer timer = this.sampleMVTimer;
      Logger.Companion.d("SampleMVTimer", "open");
      // Clearing the last capture keeps a frame from the previous session out of the new one.
      timer.setCaptureBitmap(null);
      CaptureController.startTime = System.currentTimeMillis();
      CaptureController.restart();
      timer.imageVectorProcess.open();
      // Features, timings and counters start from zero, so progress and request thresholds count
      // from this open.
      timer.featureArrays.clear();
      timer.sumProcessTime = 0L;
      timer.openTime = System.currentTimeMillis();
      timer.sampleCount = 0;
      timer.isCancelTimerTask = false;
      timer.isCaptureFinished = false;
      FeedbackCache.reset();
      // Default thresholds are 12, 20, 28 and 40; at four ticks per second, 12 ticks is 3 seconds.
      timer.firstRecognizeTime = MusicContext.Companion.get()
              .getSharedPreferences("MUSIC_TANGO_PREFERENCE", Context.MODE_PRIVATE).getInt("FIRST_REQUEST", 12);
      timer.secondRecognizeTime = MusicContext.Companion.get()
              .getSharedPreferences("MUSIC_TANGO_PREFERENCE", Context.MODE_PRIVATE).getInt("SECOND_REQUEST", 20);
      timer.thirdRecognizeTime = MusicContext.Companion.get()
              .getSharedPreferences("MUSIC_TANGO_PREFERENCE", Context.MODE_PRIVATE).getInt("THIRD_REQUEST", 28);
      timer.fourthRecognizeTime = MusicContext.Companion.get()
              .getSharedPreferences("MUSIC_TANGO_PREFERENCE", Context.MODE_PRIVATE).getInt("FOURTH_REQUEST", 40);
      // The old task and timer are cancelled first; a cancelled java.util.Timer or TimerTask
      // cannot be scheduled again, so new ones are created below.
      SampleMVTimer.SampleTimerTask sampleTask = timer.sampleTimerTask;
      if (sampleTask != null) {
         sampleTask.cancel();
      }
      Timer oldTimer = timer.sampleTimer;
      if (oldTimer != null) {
         oldTimer.cancel();
      }
      Timer purgedTimer = timer.sampleTimer;
      if (purgedTimer != null) {
         purgedTimer.purge();
      }
      timer.sampleTimerTask = null;
      timer.sampleTimer = null;
      timer.sampleTimer = new Timer();
      timer.sampleTimerTask = timer.new SampleTimerTask();
      Timer newTimer = timer.sampleTimer;
      if (newTimer != null) {
         // sample a frame every 250 ms
         newTimer.schedule(timer.sampleTimerTask, 0L, 250L);
      }
      // Music recognition opens after the timer is scheduled and closes with it in
      // closeMVSampleTimerAndMusicRecognize.
      MusicRecognize.open();
   }

   private final void makeToast(String content) {
      ToastKt.longToast(content);
   }

   private final void jumpToQQMusic(String url) {
      // Any failure to start the VIEW intent, such as no handler for the scheme, shows an
      // install-first toast instead of crashing.
      Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
      try {
         startActivity(intent);
      } catch (Exception e) {
         Logger.Companion.d("CameraHelperFragment", "jump QQMusic failed");
         String string = MusicContext.Companion.get()
                 .getString(R.string.install_qqmusic_first);
         ToastKt.longToast(string);
      }
   }

   /**
    * Converts the response into list rows, caches them as JSON for feedback and marks the first
    * row's video as selected before showing the list.
    */
   private final void onMVRequestSucceed(MVRecognizeResponse response) {
      Logger.Companion.d("CameraHelperFragment", "onMVRequestSucceed");
      Collection<Result> result = response.result;
      // A null or empty result shows nothing and leaves sampling running.
      if (result != null && !result.isEmpty()) {
         Logger.Companion.d("CameraHelperFragment", "sendRecognizeRequest parse json success");
         List<MvScanListData> list = new ArrayList<>(response.result.size());
         for (Result item : response.result) {
            list.add(new MvScanListData(item.mvNumber, item.playUrl, item.coverFullUrl,
                    item.title, item.singer, item.score, (float) item.similarity));
         }
         FeedbackCache.setResult(new Gson().toJson(list));
         // The first row is the one reported as selected.
         CaptureController.setSelectedMv(list.get(0).getVid());
         showMVResult(list, 1);
      }
   }

   /**
    * Stops the animation and MV sampling and shows the touch-to-restart tip; onTouchCameraListener
    * uses the flag to restart.
    */
   private final void showTouchRestartScan() {
      cameraHelperView.stopScanAnim();
      Logger.Companion.d("CameraHelperFragment", "showTouchRestartScan");
      isTouchRestartShown = true;
      cameraHelperView.showTips(R.string.touch_restart_scan);
      closeMVSampleTimerAndMusicRecognize();
   }

   /**
    * Stops sampling, sizes the result sheet from the song count and shows it on the UI thread; a
    * detached fragment shows nothing.
    */
   private final void onSingerRequestSucceed(SingerRecognizeResponse response) {
      Logger.Companion.d("CameraHelperFragment", "singer recognize success");
      closeSampleTimer();
      CameraHelperView view = this.cameraHelperView;
      Activity activity = getActivity();
      Function2<String, String, Unit> followSingerClick = this.onFollowSingerClick;
      Function0<Unit> singerSongItemClick = this.onSingerSongItemClick;
      Function0<Unit> dismissListener = this.onSingerResultViewDismiss;
      // each song row is 270 dp plus 30 dp of padding, capped at the screen height
      int resultHeight = view.dp2Px(response.songList.size() * 270 + 30);
      // For example, three songs give 3 times 270 plus 30, which is 840 dp before conversion; if
      // that exceeds the screen height in pixels, the screen height is used.
      int maxHeight = Math.min(resultHeight, DisplayUtil.INSTANCE.getScreenHeight());
      if (activity != null) {
         activity.runOnUiThread(() -> view.showSingerResult(activity, response, followSingerClick, singerSongItemClick, maxHeight, dismissListener));
      }
   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
      HashMap map = viewCache;
      if (map != null) {
         map.clear();
      }
   }

   /** A uin as a number for the gray check; a user without one is outside every gray share. */
   private static long uinOf(String uin) {
      try {
         return Long.parseLong(uin);
      } catch (NumberFormatException e) {
         return Long.MAX_VALUE;
      }
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(byte unused) {
         this();
      }

      /**
       * Stores the scan type under key_scan_type, which onViewCreated reads back with a default of
       * 1.
       */
      public static CameraHelperFragment newInstance(int index) {
         CameraHelperFragment fragment = new CameraHelperFragment();
         Bundle bundle = new Bundle();
         bundle.putInt("key_scan_type", index);
         fragment.setArguments(bundle);
         return fragment;
      }
   }
}

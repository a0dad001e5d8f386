/*
 * Runs runtime permission requests through a helper activity. A static instance holds the
 * permissions to request, the result lists and the callbacks, and PermissionActivity reads all of
 * them from it. In onCreate the activity either hands off to the rationale callback or requests
 * the permissions. When results arrive, it sorts each permission into granted, denied and
 * permanently denied, reports through the request and result callbacks, and then clears them. The
 * instance and its lists must be ready before the activity starts; without an instance the
 * activity finishes immediately.
 */
package com.tencent.qqmusic.innovation.common.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

  public final class PermissionUtils {
    /**
     * Computed when the class loads, so UtilContext must be able to provide the application then.
     * It holds the manifest's requested permissions, or an empty list if the package is not found.
     */
    private static final List<String> appPermissions =
        getRequestedPermissions(UtilContext.getApplication().getPackageName());

    /**
     * Compared by size with grantedList to decide whether every permission was granted.
     */
    private Set<String> allPermissions;
    private List<String> requestList;
    private List<String> grantedList;
    private List<String> deniedList;
    /**
     * Subset of deniedList for which shouldShowRequestPermissionRationale returned false.
     */
    private List<String> permanentlyDeniedList;

    private PermissionRequestCallback requestCallback;
    private PermissionResultCallback resultCallback;
    private RationaleCallback rationaleCallback;
    private PermissionListener permissionListener;

    /**
     * The one object that connects the caller with PermissionActivity, which reads everything
     * through it.
     */
    private static PermissionUtils instance;

    public static class PermissionActivity extends Activity {

      protected void onCreate(@Nullable final Bundle savedInstanceState) {
        final Window window = getWindow();
        // A non-touchable window lets touches pass through to whatever lies beneath the helper
        // activity.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
        );
        // super.onCreate is still called before finish, as every Activity must do.
        if (instance == null) {
          super.onCreate(savedInstanceState);
          Log.e("PermissionUtils", "request permissions failed");
          finish();
          return;
        }
        // Called before super.onCreate, so the listener sees the activity before its normal
        // creation continues.
        if (instance.permissionListener != null) {
          instance.permissionListener.onActivityCreate(this);
        }

        super.onCreate(savedInstanceState);

        final boolean[] rationale = {false};

        // If any requested permission needs a rationale, the permissions are classified, the
        // rationale callback is told and the activity finishes without requesting. The callback is
        // cleared, so this runs once per request.
        if (instance.rationaleCallback != null) {
          for (final String p : instance.requestList) {
            if (shouldShowRequestPermissionRationale(p)) {
              rationale[0] = true;
              // Classification happens before the callback, so the lists are already filled when
              // the rationale request is handed over.
              instance.classifyPermissions(this);
              instance.rationaleCallback.rationale(new RationaleRequest(instance));
              break;
            }
          }

          instance.rationaleCallback = null;
        }

        if (rationale[0]) {
          finish();
          return;
        }

        if (instance.requestList != null) {
          final int size = instance.requestList.size();
          // An empty request list finishes without calling requestPermissions.
          if (size <= 0) {
            finish();
          } else {
            // The request code 1 is not checked when results come back.
            requestPermissions(instance.requestList.toArray(new String[size]), 1);
          }
        }
      }

      @Override
      public void onRequestPermissionsResult(
          int requestCode,
          @NonNull String[] permissions,
          @NonNull int[] grantResults
      ) {
        final PermissionUtils permissionUtils = instance;
        // classifyPermissions re-reads each permission's current state instead of using
        // grantResults. It only adds to the lists, so they must be empty at the start of each
        // request.
        permissionUtils.classifyPermissions(this);

        if (permissionUtils.requestCallback != null) {
          // For a request of CAMERA and RECORD_AUDIO where only CAMERA is granted, 1 granted
          // differs from 2 in allPermissions and deniedList is not empty, so onDenied runs. An
          // empty request list goes straight to onGranted.
          if (permissionUtils.requestList.size() != 0
              && permissionUtils.allPermissions.size() != permissionUtils.grantedList.size()) {
            if (!permissionUtils.deniedList.isEmpty()) {
              permissionUtils.requestCallback.onDenied();
            }
          } else {
            permissionUtils.requestCallback.onGranted();
          }
          // Cleared so a later result cannot fire it again.
          permissionUtils.requestCallback = null;
        }

        if (permissionUtils.resultCallback != null) {
          if (permissionUtils.requestList.size() != 0
              && permissionUtils.allPermissions.size() != permissionUtils.grantedList.size()) {
            if (!permissionUtils.deniedList.isEmpty()) {
              permissionUtils.resultCallback.onDenied(permissionUtils.permanentlyDeniedList, permissionUtils.deniedList);
            }
          } else {
            permissionUtils.resultCallback.onGranted(permissionUtils.grantedList);
          }
          permissionUtils.resultCallback = null;
        }

        // All four hooks are cleared, so every request must set its callbacks again.
        permissionUtils.rationaleCallback = null;
        permissionUtils.permissionListener = null;
        finish();
      }

      @Override
      public boolean dispatchTouchEvent(MotionEvent ev) {
        finish();
        return true;
      }
    }

    public interface RationaleCallback {
      void rationale(RationaleRequest request);
    }

    public interface PermissionResultCallback {
      void onGranted(List<String> granted);

      void onDenied(List<String> permanentlyDenied, List<String> denied);
    }

    /**
     * A callback for the request.
     */
    public interface PermissionRequestCallback {
      void onGranted();

      void onDenied();
    }

    public interface PermissionListener {
      void onActivityCreate(Activity activity);
    }

    /**
     * Return the permissions used in application.
     *
     * @return the permissions used in application
     */
    private static List<String> getRequestedPermissions(String packageName) {
      PackageManager pm = UtilContext.getApplication().getPackageManager();
      try {
        String[] requested =
            pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (requested != null) {
          return Arrays.asList(requested);
        }
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }
      return Collections.emptyList();
    }

    private static boolean isPermissionGranted(@NonNull final String permission) {
      // Below API 23, permissions are granted at install, so they count as granted without a
      // check.
      return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
          || ContextCompat.checkSelfPermission(UtilContext.getApplication(), permission)
          == PackageManager.PERMISSION_GRANTED;
    }

    private void classifyPermissions(Activity activity) {
      for (final String p : requestList) {
        if (isPermissionGranted(p)) {
          grantedList.add(p);
        } else {
          deniedList.add(p);
          // Only denied permissions are checked for a rationale; a false answer marks them as
          // permanently denied.
          boolean shouldShowRationale = activity.shouldShowRequestPermissionRationale(p);
          if (!shouldShowRationale) {
            permanentlyDeniedList.add(p);
          }
        }
      }
    }
  }

package com.tencent.qqmusicrecognition.bussiness.haptics.vibrator;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.SparseArray;

public final class HapticVibrator {
   private static String dualVibratorFeature = "com.zui.dual.vibrator";
   private static final SparseArray<int[]> patternCache = new SparseArray<>();
   private boolean dualVibratorSupported = false;
   private Context mContext = null;
   private PackageManager packageManager;
   public Vibrator vibrator;

   public HapticVibrator(Context context) {
      this.mContext = context;
      this.packageManager = this.mContext.getPackageManager();
      // Read once at construction; a later change in the feature is not seen by this instance.
      this.dualVibratorSupported = this.packageManager.hasSystemFeature(dualVibratorFeature);
      this.vibrator = (Vibrator)this.mContext.getSystemService("vibrator");
   }

   // Vibrates only on devices with the dual vibrator feature; when asked, skips if haptic feedback is off in the settings.
   private boolean vibratePattern(long[] pattern, int repeat, boolean checkSetting) {
      if(this.dualVibratorSupported) {
         // A missing setting reads as 0, so it counts as haptics off and the call is skipped.
         if(checkSetting && Settings.System.getInt(this.mContext.getContentResolver(), "haptic_feedback_enabled", 0) == 0) {
            // From here on checkSetting means "skip", not "check the setting".
            checkSetting = true;
         } else {
            checkSetting = false;
         }

         if(checkSetting) {
            return false;
         } else {
            this.vibrator.vibrate(pattern, repeat);
            return true;
         }
      } else {
         return false;
      }
   }

   // The pattern starts with -1 and takes the first seven timings; the last timing and the flag are not used.
   public final boolean vibrateDual(int timing1, int timing2, int timing3, int timing4, int timing5, int timing6, int timing7, int timing8, boolean checkSetting) {
      boolean vibrated = true;
      long[] pattern = new long[]{-1L, (long)timing1, (long)timing2, (long)timing3, (long)timing4, (long)timing5, (long)timing6, (long)timing7};

      // Repeat -1 plays the pattern once without looping; passing true means the haptic setting is
      // always checked.
      if(!this.vibratePattern(pattern, -1, true)) {
         vibrated = false;
      }

      return vibrated;
   }
}

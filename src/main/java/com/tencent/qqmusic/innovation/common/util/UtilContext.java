/*
 * Keeps the process Application for code that has no Context. init stores it once and registers
 * ActivityTracker for activity lifecycle events; getApplication falls back to asking
 * ActivityThread through reflection. The tracker keeps activities in order of their last create,
 * start or resume, with the newest last, and counts started activities to tell foreground from
 * background. The density helpers scale app and top-activity DisplayMetrics so that a design width
 * fits the screen, and can restore the system values. FileProvider4UtilCode calls init when its
 * provider is created.
 */
package com.tencent.qqmusic.innovation.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public final class UtilContext {

  /**
   * The Application lives as long as the process, so holding it statically is suppressed as a leak
   * warning.
   */
  @SuppressLint("StaticFieldLeak")
  private static Application application;
  private static final ActivityTracker activityTracker = new ActivityTracker();

  public static void init(@Nullable Context context) {
    // A null context falls back to reflection; otherwise the application context is cast to
    // Application.
    if (context == null) {
      init(createApplicationFallback());
    } else {
      init((Application) context.getApplicationContext());
    }
  }

  private static void init(@Nullable final Application app) {
    // Only the first successful call stores the application, so the tracker is registered at most
    // once.
    if (application == null) {
        if (app == null) {
            application = createApplicationFallback();
        } else {
            application = app;
        }
        application.registerActivityLifecycleCallbacks(activityTracker);
    }
  }

  /**
   * Return the context of Application object.
   *
   * @return the context of Application object
   */
  public static Application getApplication() {
      if (application != null) {
          return application;
      }
    // The reflected application is stored through init, so later calls return the cached value.
    Application app = createApplicationFallback();
      init(app);
    return app;
  }

    private static Application createApplicationFallback() {
        // Calls ActivityThread.currentActivityThread().getApplication() by reflection. Each
        // reflective failure is printed and ends in the same NullPointerException as a null
        // result.
        try {
            @SuppressLint("PrivateApi")
            final Class<?> activityThread = Class.forName("android.app.ActivityThread");
            @SuppressLint("DiscouragedPrivateApi")
            final Method thread = activityThread.getMethod("currentActivityThread");
            final Object currentActivityThread = thread.invoke(null);
            final Method application = activityThread.getMethod("getApplication");
            final Object invoke = application.invoke(currentActivityThread);
            if (invoke == null) {
                throw new NullPointerException("u should init first");
            }
            return (Application) invoke;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        throw new NullPointerException("u should init first");
    }

    /**
     * designWidth must be set to a non-zero value, with useWidth choosing the axis, before
     * applyCustomDensity runs.
     */
    static final DisplayConfig dc = new DisplayConfig();

    static final class DisplayConfig {
        int designWidth;
        boolean useWidth;
    }

    /**
     * With widthPixels 1080 and designWidth 360, density becomes 3.0 and densityDpi 480. When
     * useWidth is false, heightPixels is divided by designWidth instead.
     */
    static void applyCustomDensity() {
        final DisplayMetrics sysDm = Resources.getSystem().getDisplayMetrics();
        final DisplayMetrics appDm = getApplication().getResources().getDisplayMetrics();
        // With a top activity, its metrics are rescaled and copied into the application's;
        // otherwise only the application's metrics change.
        Activity topActivity = activityTracker.getTopActivity();
        if (topActivity != null) {
            final DisplayMetrics dm = topActivity.getResources().getDisplayMetrics();
            if (dc.useWidth) {
                dm.density = dm.widthPixels / (float)  dc.designWidth;
            } else {
                dm.density = dm.heightPixels / (float)  dc.designWidth;
            }
            // Keeps the system's font-scale ratio: system scaledDensity 3.3 over density 3.0 gives
            // 1.1, so a density of 3.0 gets scaledDensity 3.3.
            dm.scaledDensity = dm.density * (sysDm.scaledDensity / sysDm.density);
            dm.densityDpi = (int) (160 * dm.density);
            appDm.density = dm.density;
            appDm.scaledDensity = dm.scaledDensity;
            appDm.densityDpi = dm.densityDpi;
        } else {
            if (dc.useWidth) {
                appDm.density = appDm.widthPixels / (float)  dc.designWidth;
            } else {
                appDm.density = appDm.heightPixels / (float)  dc.designWidth;
            }
            appDm.scaledDensity = appDm.density * (sysDm.scaledDensity / sysDm.density);
            appDm.densityDpi = (int) (160 * appDm.density);
        }
    }

    /**
     * Copies the system density, scaledDensity and densityDpi back into the top activity, if any,
     * and into the application.
     */
    static void restoreSystemDensity() {
        final DisplayMetrics sysDm = Resources.getSystem().getDisplayMetrics();
        final DisplayMetrics appDm = getApplication().getResources().getDisplayMetrics();
        Activity topActivity = activityTracker.getTopActivity();
        if (topActivity != null) {
            final DisplayMetrics activityDm = topActivity.getResources().getDisplayMetrics();
            activityDm.density = sysDm.density;
            activityDm.scaledDensity = sysDm.scaledDensity;
            activityDm.densityDpi = sysDm.densityDpi;
        }
        appDm.density = sysDm.density;
        appDm.scaledDensity = sysDm.scaledDensity;
        appDm.densityDpi = sysDm.densityDpi;
    }

    /**
     * Compares density only; scaledDensity and densityDpi are not checked.
     */
    static boolean isDensityChanged() {
        final DisplayMetrics sysDm = Resources.getSystem().getDisplayMetrics();
        final DisplayMetrics appDm = getApplication().getResources().getDisplayMetrics();
        return sysDm.density != appDm.density;
    }

    static final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

        /**
         * Ordered by most recent lifecycle event, so the last element is the top activity.
         */
        final LinkedList<Activity> activities = new LinkedList<>();
        final HashMap<Object, ActivityResumeCallback> callbacks = new HashMap<>();
        /**
         * Counts activities started and not yet stopped, leaving out stops caused by configuration
         * changes.
         */
        private int startedCount = 0;
        private int configChangeCount = 0;

        @Override
        public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            trackActivity(activity);
        }

        @Override
        public final void onActivityStarted(Activity activity) {
            trackActivity(activity);

            // A start while nothing is counted as started means the app has come to the
            // foreground.
            if (startedCount <= 0) {
                notifyForeground(true);
            }

            // On rotation, the old activity's stop drops configChangeCount to -1 while
            // startedCount stays at 1. The new activity's start then finds startedCount above 0,
            // so there is no foreground notice, and it raises configChangeCount back to 0 instead
            // of startedCount.
            if (configChangeCount < 0) {
                ++configChangeCount;
            } else {
                ++startedCount;
            }
        }

        @Override
        public final void onActivityResumed(Activity activity) {
            trackActivity(activity);
        }

        @Override
        public final void onActivityPaused(Activity activity) {

        }

        @Override
        public final void onActivityStopped(Activity activity) {
            // A configuration-change stop does not count as leaving, so background is reported
            // only on real stops.
            if (activity.isChangingConfigurations()) {
                --configChangeCount;
            } else {
                --startedCount;
                if (startedCount <= 0) {
                    notifyForeground(false);
                }
            }
        }

        @Override
        public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public final void onActivityDestroyed(Activity activity) {
            // Activities leave the list only when they are destroyed.
            activities.remove(activity);
        }

        private void notifyForeground(boolean foreground) {
            if (callbacks.isEmpty()) return;
            for (ActivityResumeCallback callback : callbacks.values()) {
                if (callback == null) return;
            }
        }

        private void trackActivity(Activity activity) {
            Class<?> clazz = activity.getClass();
            // The helper permission activity is never tracked, so it never becomes the top
            // activity.
            if (clazz == PermissionUtils.PermissionActivity.class) {
                return;
            }

            // Moves an already tracked activity to the end: with [A, B], resuming A gives [B, A].
            if (activities.contains(activity)) {
                if (!activities.getLast().equals(activity)) {
                    activities.remove(activity);
                    activities.addLast(activity);
                }
            } else {
                activities.addLast(activity);
            }
        }

        /**
         * Falls back to reflection only when the list is empty.
         */
        final Activity getTopActivity() {
            if (!activities.isEmpty()) {
                Activity activity = activities.getLast();
                if (activity != null) {
                    return activity;
                }
            }

            // An activity found by reflection is tracked, so later lookups find it in the list.
            Activity topActivityByReflect = findActivityFromThread();
            if (topActivityByReflect != null) {
                trackActivity(topActivityByReflect);
            }
            return topActivityByReflect;
        }

        /**
         * Reads ActivityThread's activity records by reflection and returns the activity of the
         * first record found not paused. Returns null if none is found or reflection fails.
         */
        private static Activity findActivityFromThread() {
            try {
                @SuppressLint("PrivateApi")
                final Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                final Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
                final Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
                activitiesField.setAccessible(true);
                final Map<?, ?> activities = (Map<?, ?>) activitiesField.get(activityThread);
                if (activities == null) return null;
                for (Object activityRecord : activities.values()) {
                    Class<?> activityRecordClass = activityRecord.getClass();
                    final Field pausedField = activityRecordClass.getDeclaredField("paused");
                    pausedField.setAccessible(true);
                    // The map's iteration order decides which activity is found if more than one
                    // is not paused.
                    if (!pausedField.getBoolean(activityRecord)) {
                        final Field activityField = activityRecordClass.getDeclaredField("activity");
                        activityField.setAccessible(true);
                        return (Activity) activityField.get(activityRecord);
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    public interface ActivityResumeCallback {
    }

    /**
     * Initialises UtilContext from the provider's context when the provider is created. Returning
     * true reports that the provider loaded.
     */
    public static final class FileProvider4UtilCode extends FileProvider {
        @Override
        public final boolean onCreate() {
            UtilContext.init(getContext());
            return true;
        }
    }




}

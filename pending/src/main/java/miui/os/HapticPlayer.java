/*
 * Plays DynamicEffect wrappers through the vibrator system service. Each request carries the
 * caller's uid, the current package name and a Binder token that belongs to this player. Stop,
 * pause and seekTo pass that same token, so they act on the vibration this player started. Every
 * method first checks for a missing service and for device support, and on failure logs a warning
 * and returns instead of throwing. RemoteException from the service is caught and logged the same
 * way. mStarted records whether the last successful call began playback, and setDataSource uses it
 * to stop a running effect before swapping in a new one.
 */
package miui.os;

import android.app.ActivityThread;
import android.os.Binder;
import android.os.IVibratorService;
import android.os.Process;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.util.Log;

public class HapticPlayer {
    private static final String TAG = "HapticPlayer";
    private DynamicEffect mEffect;
    private final String mPackageName;
    private final IVibratorService mService;
    private boolean mStarted = false;
    /**
     * Created once per player, so every vibrate, cancel, pause and seek call from this instance
     * names the same request to the service.
     */
    private final Binder mToken = new Binder();
    /**
     * Field initializers run before the constructor body, so support is read from the system
     * property once per player; a later change to the property is not seen by an existing
     * instance.
     */
    private boolean mAvailable = isAvailable();

    public HapticPlayer() {
        this.mPackageName = ActivityThread.currentPackageName();
        // asInterface returns null when no vibrator service is registered, and every playback
        // method checks for that before calling it.
        this.mService = IVibratorService.Stub.asInterface(ServiceManager.getService("vibrator"));
    }

    public HapticPlayer(DynamicEffect effect) {
        this();
        setDataSource(effect);
    }

    public void setDataSource(DynamicEffect effect) {
        if (this.mStarted) {
            stop();
            // Cleared here even when stop logged a failure and left the flag set, so a new source
            // never starts out marked as playing.
            this.mStarted = false;
            Log.d(TAG, "setDataSource stop playing DynamicEffect");
        }
        this.mEffect = effect;
    }

    public static boolean isAvailable() {
        // Only the exact string "true" enables support; an unset property or any other value
        // returns false.
        if ("true".equals(SystemProperties.get("sys.haptic.dynamiceffect"))) {
            return true;
        }
        Log.d(TAG, "device not support core haptic");
        return false;
    }

    public void start() {
        IVibratorService iVibratorService = this.mService;
        if (iVibratorService == null) {
            Log.w(TAG, "Failed to play haptic; no vibrator service");
            return;
        }
        DynamicEffect dynamicEffect = this.mEffect;
        if (dynamicEffect == null) {
            Log.w(TAG, "Failed to play haptic; no effect");
        } else if (!this.mAvailable) {
            Log.w(TAG, "Failed to play haptic; device not support!");
        } else {
            try {
                // mStarted becomes true only after vibrate returns without a RemoteException.
                iVibratorService.vibrate(Process.myUid(), this.mPackageName, dynamicEffect.get(), null, "DynamicEffect", this.mToken);
                this.mStarted = true;
            } catch (RemoteException e) {
                Log.w(TAG, "Failed to play haptic.", e);
            }
        }
    }

    public void stop() {
        IVibratorService iVibratorService = this.mService;
        if (iVibratorService == null) {
            Log.w(TAG, "Failed to stop haptic; no vibrator service");
        } else if (!this.mAvailable) {
            Log.w(TAG, "Failed to stop haptic; device not support!");
        } else {
            try {
                iVibratorService.cancelVibrate(this.mToken);
                this.mStarted = false;
            } catch (RemoteException e) {
                Log.w(TAG, "Failed to stop haptic.", e);
            }
        }
    }

    public void pause() {
        IVibratorService iVibratorService = this.mService;
        if (iVibratorService == null) {
            Log.w(TAG, "Failed to pause haptic; no vibrator service");
        } else if (!this.mAvailable) {
            Log.w(TAG, "Failed to pause haptic; device not support!");
        } else {
            try {
                iVibratorService.pause(this.mToken);
                this.mStarted = false;
            } catch (RemoteException e) {
                Log.w(TAG, "Failed to pause haptic.", e);
            }
        }
    }

    public void seekTo(long time) {
        IVibratorService iVibratorService = this.mService;
        if (iVibratorService == null) {
            Log.w(TAG, "Failed to seek haptic; no vibrator service");
        } else if (!this.mAvailable) {
            Log.w(TAG, "Failed to seek haptic; device not support!");
        } else {
            try {
                iVibratorService.seekTo(time, this.mToken);
                this.mStarted = false;
            } catch (RemoteException e) {
                Log.w(TAG, "Failed to pause haptic.", e);
            }
        }
    }

    /**
     * Plays the given effect without storing it in mEffect, so a later start() with no argument
     * still plays the data source.
     */
    public void start(DynamicEffect effect) {
        if (this.mService == null) {
            Log.w(TAG, "Failed to play haptic; no vibrator service");
        } else if (effect == null) {
            Log.w(TAG, "Failed to play haptic; no effect");
        } else if (!this.mAvailable) {
            Log.w(TAG, "Failed to play haptic; device not support!");
        } else {
            // Cancels any vibration already running under this token first; if stop fails it only
            // logs, and playback still goes ahead.
            stop();
            try {
                IVibratorService iVibratorService = this.mService;
                int myUid = Process.myUid();
                iVibratorService.vibrate(myUid, this.mPackageName, effect.get(), null, "DynamicEffect", this.mToken);
                this.mStarted = true;
            } catch (RemoteException e) {
                Log.w(TAG, "Failed to play haptic.", e);
            }
        }
    }
}

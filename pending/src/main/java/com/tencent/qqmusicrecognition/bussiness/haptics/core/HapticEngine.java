/*
 * Schedules song-synchronised vibrations and light flashes on a dedicated background thread, each
 * timed against the uptime clock. init has to run first: it starts the handler thread, picks a
 * vibrate controller according to device support, and attaches a flash controller to the same
 * handler. startPlay and startFlash each post one item at its computed time, and when that item
 * runs it chains the next index while isPlaying is true. pause clears that flag and drops every
 * pending post under the engine's lock, then stops both controllers.
 */
package com.tencent.qqmusicrecognition.bussiness.haptics.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.qqmusicrecognition.bussiness.haptics.model.HapticItem;
import com.tencent.qqmusicrecognition.bussiness.haptics.model.MHSongInfo;
import com.tencent.qqmusicrecognition.bussiness.haptics.log.HapticGlobals;
import com.tencent.qqmusicrecognition.bussiness.haptics.log.MHLog;

public final class HapticEngine {
    /**
     * Must be assigned before playback starts; while it is null, startPlay and startFlash post
     * nothing.
     */
    public MHSongInfo songInfo;
    private HandlerThread handlerThread;
    IVibrateController vibrateController;
    public LightFlashController lightFlashController;
    /**
     * Null until initHandler runs. Every scheduled item and the flash controller share this
     * handler, so all callbacks run one after another on the engine thread.
     */
    public Handler handler;
    /**
     * Written on the handler thread as each vibrate item finishes; it holds the index of the last
     * item handled, even if that item's controller call threw.
     */
    public int lastPlayIndex;
    public int lastFlashIndex;
    /**
     * Read by the chaining step and cleared by pause, both while holding the engine's monitor.
     */
    public boolean isPlaying;
    public boolean enableVibrator;
    public boolean enableLight;
    private final Context context;

    /**
     * Both outputs default to enabled, but no thread or controller exists until init is called.
     */
    public HapticEngine(Context context) {
        this.context = context;
        this.enableVibrator = true;
        this.enableLight = true;
    }

    public final void init(boolean enableVibrator, boolean enableLight) {
        this.enableVibrator = enableVibrator;
        this.enableLight = enableLight;
        this.initHandler();
    }

    /**
     * A new thread and a new controller pair are only created when there is no live thread, so
     * repeated init calls on a running engine just update the two enable flags. If a controller
     * constructor or init throws, the error is only logged and later controller fields can stay
     * unset; the posted callbacks null-check them.
     */
    private final void initHandler() {
        HandlerThread handlerThread = this.handlerThread;
        if (handlerThread == null || !handlerThread.isAlive()) {
            this.handlerThread = new HandlerThread("MHEngine thread");
            this.handlerThread.start();
            Looper looper = this.handlerThread.getLooper();
            this.handler = new Handler(looper);
            IVibrateController vibrateController;
            try {
                // Pick the vibrate implementation the device supports
                if (HapticGlobals.DeviceSupport.isSystemVibrate(this.context)) {
                    vibrateController = new SystemVibrateController();
                } else {
                    if (HapticGlobals.DeviceSupport.isMotorVibrate()) {
                        vibrateController = new MotorVibrateController();
                    } else {
                        vibrateController = new DefaultVibrateController();
                    }
                }

                this.vibrateController = vibrateController;
                vibrateController.init(this.context);
                this.lightFlashController = new LightFlashController();
                LightFlashController flashController = this.lightFlashController;
                flashController.init(this.context);
                flashController.setHandler(this.handler);
            } catch (Throwable e) {
                MHLog.Companion.error(e.toString());
            }

        }
    }


    /**
     * Here index selects a list entry, pos is the song position in milliseconds at the moment
     * curTime was taken, and curTime must be a SystemClock.uptimeMillis value, because postAtTime
     * uses that time base.
     */
    public final void startPlay(final int index, final int pos, final long curTime) {
        if (!this.enableVibrator) {
            return;
        }
        MHSongInfo songInfo = this.songInfo;
        // The chain ends when hasVibrateAt returns false for the next index.
        if (songInfo != null && songInfo.hasVibrateAt(index)) {
            // Both items start out with their default values
            final HapticItem curVibrateItem = new HapticItem(null, null, 3);

            try {
                // Drum mode reads drumList, and any other mode reads vibrateList. If the read
                // fails, the failure is logged and the chain stops here.
                if (this.songInfo.isDrumMode()) {
                    curVibrateItem.drumItem = this.songInfo.drumList.get(index);
                } else {
                    curVibrateItem.vibrateItem = this.songInfo.vibrateList.get(index);
                }
            } catch (Exception e) {
                MHLog.Companion.logException("startPlay", e);
                return;
            }

            // The item's offset in seconds becomes milliseconds and is shifted onto the uptime
            // clock. For example, an item at 2.5 s with pos 1000 and curTime 50000 gives 2500 +
            // 50000 - 1000 = 51500, which is 1.5 s after curTime. Items earlier than pos produce
            // past times and run at once.
            final long triggerTime = (long) (curVibrateItem.getTimeSeconds() * 1000.0F) + curTime - (long) pos;
            Handler handler = this.handler;
            if (handler != null) {
                handler.postAtTime(new Runnable() {
                    @Override
                    public final void run() {
                        long startTime;
                        if (MHLog.isDebugMode()) {
                            startTime = SystemClock.uptimeMillis();
                            MHLog.Companion.debug("startVibrate index:" + index + " offset：" + (triggerTime - startTime) + " pos:" + pos + " curTime:" + curTime + " curVibrateItem:" + String.valueOf(curVibrateItem));
                        } else {
                            startTime = 0L;
                        }

                        try {
                            // The flag is checked again at run time, so turning vibration off
                            // mid-song silences items that are already queued without breaking the
                            // chain.
                            if (HapticEngine.this.enableVibrator) {
                                IVibrateController controller = HapticEngine.this.vibrateController;
                                if (controller != null) {
                                    controller.startVibrate(curVibrateItem);
                                }
                            }
                        } catch (Throwable t) {
                            MHLog.Companion.error(t.toString());
                        }

                        HapticEngine.this.lastPlayIndex = index;
                        // Chain the next item while still playing
                        synchronized (HapticEngine.this) {
                            if (HapticEngine.this.isPlaying) {
                                // The original pos and curTime are passed on, so every later item
                                // is timed from the same anchor and callback latency does not
                                // build up.
                                HapticEngine.this.startPlay(index + 1, pos, curTime);
                            }
                        }

                        if (MHLog.isDebugMode()) {
                            MHLog.Companion.debug("vibrate cost:" + (SystemClock.uptimeMillis() - startTime));
                        }
                    }
                }, triggerTime);
            }
        }
    }

    /**
     * Works like startPlay, but it uses hasFlashAt and the light controller, and it always reads
     * vibrateList whatever the drum mode.
     */
    public final void startFlash(final int index, final int pos, final long curTime) {
        if (!this.enableLight) {
            return;
        }
        MHSongInfo songInfo = this.songInfo;
        if (songInfo != null && songInfo.hasFlashAt(index)) {
            // Both items start out with their default values
            final HapticItem curVibrateItem = new HapticItem(null, null, 3);

            try {
                curVibrateItem.vibrateItem = this.songInfo.vibrateList.get(index);
            } catch (Exception e) {
                MHLog.Companion.logException("startFlash", e);
                return;
            }

            // Uses the same timing as startPlay: the item's offset in milliseconds, plus curTime,
            // minus pos.
            final long triggerTime = (long) (curVibrateItem.getTimeSeconds() * 1000.0F) + curTime - (long) pos;
            Handler handler = this.handler;
            if (handler != null) {
                handler.postAtTime(new Runnable() {
                    @Override
                    public final void run() {
                        long startTime;
                        if (MHLog.isDebugMode()) {
                            startTime = SystemClock.uptimeMillis();
                            String message = "startFlash index:" + index + " offset：" + (triggerTime - startTime) + " pos:" + pos + " curTime:" + curTime + " curVibrateItem:" + curVibrateItem;
                            MHLog.Companion.debug(message);
                        } else {
                            startTime = 0L;
                        }

                        try {
                            // The enableLight check at run time lets the light be turned off while
                            // the flash chain keeps running.
                            if (HapticEngine.this.enableLight) {
                                LightFlashController controller = HapticEngine.this.lightFlashController;
                                if (controller != null) {
                                    controller.startVibrate(curVibrateItem);
                                }
                            }
                        } catch (Throwable t) {
                            MHLog.Companion.error(t.toString());
                        }

                        // Records the last flash index handled, on the handler thread, whether or
                        // not the flash call succeeded.
                        HapticEngine.this.lastFlashIndex = index;
                        // Chain the next item while still playing
                        synchronized (HapticEngine.this) {
                            if (HapticEngine.this.isPlaying) {
                                HapticEngine.this.startFlash(index + 1, pos, curTime);
                            }
                        }

                        if (MHLog.isDebugMode()) {
                            MHLog.Companion.debug("flash cost:" + (SystemClock.uptimeMillis() - startTime));
                        }
                    }
                }, triggerTime);
            }
        }
    }

    /**
     * Clearing the flag and removing callbacks together under the lock stops both the vibrate
     * chain and the flash chain, including any item that is about to chain.
     */
    public final void pause() {
        synchronized (this) {
            this.isPlaying = false;
            Handler handler = this.handler;
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }

        // The controllers are stopped outside the lock, after no more items can fire.
        this.stopVibrateController();
        MHLog.Companion.info("pause");
    }

    /**
     * Both controllers are stopped inside a single try, so a throw from stopVibrate is logged and
     * closeLight is not reached on that call.
     */
    public final void stopVibrateController() {
        try {
            IVibrateController controller = this.vibrateController;
            if (controller != null) {
                controller.stopVibrate();
            }

            LightFlashController flashController = this.lightFlashController;
            if (flashController != null) {
                flashController.closeLight();
            }
        } catch (Throwable e) {
            MHLog.Companion.error(e.toString());
        }

    }
}

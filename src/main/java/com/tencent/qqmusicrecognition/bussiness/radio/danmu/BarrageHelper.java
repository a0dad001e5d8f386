/*
 * Runs a self-rescheduling main-thread Handler loop that shows the static barrageList one entry at
 * a time in the fragment's DanMuView. Each message with what == 1 shows the entry at the shared
 * static index, advances the index and posts the next tick after sleepTime. Once the list is
 * exhausted, the loop keeps ticking at the same index and resumes when more entries appear. stop
 * empties the list and rewinds the index but leaves queued messages in place.
 */
package com.tencent.qqmusicrecognition.bussiness.radio.danmu;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqmusicrecognition.bussiness.danmu.DanMuView;
import com.tencent.qqmusicrecognition.bussiness.radio.DefaultRadioFragment;
import com.tencent.qqmusicrecognition.bussiness.radio.RadioKeeper;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class BarrageHelper
{
    public static final Companion Companion = new Companion();
    public static final List<DanmuEntity> barrageList = new ArrayList<>();
    private static int index;
    /**
     * Stays 0 unless assigned, and a 0 delay posts the next tick immediately.
     */
    public static long sleepTime;
    public final BarrageHandler handler;

    public BarrageHelper(DefaultRadioFragment fragment)
    {
        Intrinsics.checkParameterIsNotNull(fragment, "fragment");
        // The fragment is held weakly, so the handler does not keep it alive.
        this.handler = new BarrageHandler(new WeakReference<>(fragment));
    }

    public static final long getSleepTime()
    {
        return sleepTime;
    }

    public static final List getBarrageList()
    {
        return barrageList;
    }

    public static final int getIndex()
    {
        return index;
    }

    public static final void setIndex(int index)
    {
        BarrageHelper.index = index;
    }

    public static void stop()
    {
        barrageList.clear();
        index = 0;
    }

    public static final class BarrageHandler
            extends Handler
    {
        private final WeakReference<DefaultRadioFragment> fragmentRef;

        public BarrageHandler(WeakReference<DefaultRadioFragment> fragmentRef)
        {
            // Binding to the main looper makes handleMessage run on the UI thread, where the
            // barrage view is touched.
            super(Looper.getMainLooper());
            Intrinsics.checkParameterIsNotNull(fragmentRef, "fragmentRef");
            this.fragmentRef = fragmentRef;
        }

        @Override
        public final void handleMessage(Message msg)
        {
            Intrinsics.checkParameterIsNotNull(msg, "msg");
            super.handleMessage(msg);
            if (msg.what == 1)
            {
                // Show the next barrage entry, then reschedule after the sleep time
                DanmuEntity entity = (DanmuEntity) CollectionsKt.getOrNull(BarrageHelper.getBarrageList(), BarrageHelper.getIndex());
                // getOrNull returns null past the end of the list. For example, with 3 entries and
                // index 3 nothing is shown and the index stays put until a fourth entry arrives.
                if (entity != null)
                {
                    // Records the position before the increment, so RadioKeeper stores the index
                    // of the entry being shown.
                    RadioKeeper.updateBarragePos(BarrageHelper.getIndex());
                    DefaultRadioFragment fragment = this.fragmentRef.get();
                    if (fragment != null) {
                        DanMuView barrageView = fragment.barrageView;
                        if (barrageView != null) {
                            barrageView.add(fragment.createBarrageView(entity));
                        }
                    }
                    // The index advances even when the fragment or its view is gone, so entries
                    // are consumed without being displayed.
                    BarrageHelper.setIndex(BarrageHelper.getIndex() + 1);
                }
                // Drops any other pending tick so that only one delayed message stays queued.
                removeMessages(1);
                sendEmptyMessageDelayed(1, BarrageHelper.getSleepTime());
            }
        }
    }

    public static final class Companion
    {
        private Companion()
        {
        }
    }
}

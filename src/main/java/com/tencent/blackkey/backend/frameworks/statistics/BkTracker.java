/*
 * Routes analytics events to consumers, holds back some of them until a session is available, and
 * reports screen transitions. onEvent is the main path: it either queues an event whose afterUid
 * flag is set, or logs it in debug mode, dispatches the before hooks, hands it to a consumer and
 * then dispatches the after hooks. The addToPending flag and the uidPendingEvents list are shared
 * state guarded by the list's lock, and sendPendingEvents clears the flag and replays the queue.
 * The constructor starts activity tracking and the DAU manager, and destroy undoes both.
 */
package com.tencent.blackkey.backend.frameworks.statistics;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.blackkey.backend.frameworks.application.AppLifeCycleManager;
import com.tencent.blackkey.backend.frameworks.component.ComponentRegistry;
import com.tencent.blackkey.backend.frameworks.component.tracker.TrackerComponent;
import com.tencent.blackkey.backend.frameworks.statistics.consumer.DefaultConsumer;
import com.tencent.blackkey.backend.frameworks.statistics.consumer.IConsumer;
import com.tencent.blackkey.backend.frameworks.statistics.lifecycle.activity.ActivityLifecycleListener;
import com.tencent.blackkey.backend.frameworks.statistics.lifecycle.activity.ActivityLifecycleRegistry;
import com.tencent.blackkey.common.log.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One instance owns a consumer set, two hook events, a DAU manager and an activity listener, and
 * all of them are built or registered in the constructor.
 */
public final class BkTracker implements ITracker {

    @NotNull
    public static final String TAG = "BkTracker";

    public static final Companion Companion = new Companion(null);

    public final Context context;

    /**
     * Fallback consumer, used whenever the config returns no consumer for an event.
     */
    public final DefaultConsumer consumer;

    /**
     * Starts with the default consumer and gains each consumer the config returns, so flush and
     * sendNow reach every consumer used so far. Being a set, it drops duplicates, and iterating it
     * is not disturbed by adds from onEvent.
     */
    public final CopyOnWriteArraySet<IConsumer> consumers;

    @NotNull
    public final AppLifeCycleManager appLifeCycleManager;
    @NotNull
    public final com.tencent.blackkey.common.utils.Event<ITracker.Hook> hook;
    @NotNull
    public final com.tencent.blackkey.common.utils.Event<ITracker.SceneTransitionHook> sceneTransitionHook;

    @NotNull
    public final IDauManager dauManager;
    /**
     * The same object as dauManager, kept with its concrete type so the constructor and destroy
     * can call start and stop.
     */
    public final DauManager dauManagerImpl;

    public final ITrackerConfig config;

    // Events that need a session are held back until the session broadcast arrives
    public boolean addToPending = true;
    /**
     * Events queued while addToPending is true. Reads and writes of both happen inside
     * synchronized blocks on this list.
     */
    public final List<EventRecord> uidPendingEvents = new ArrayList<>();
    /**
     * Turns activity resume into an Entered scene event and pause into a Left one, only for
     * activities that implement ITracker.Scene. The other callbacks only check their argument.
     */
    public final ActivityLifecycleListener activityListener = new ActivityLifecycleListener() {
        @Override
        public void onActivityPaused(@NotNull Activity activity) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            if (activity instanceof ITracker.Scene) {
                trackScene((ITracker.Scene) activity, ITracker.SceneEvent.Left);
            }
        }

        @Override
        public void onActivityResumed(@NotNull Activity activity) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            if (activity instanceof ITracker.Scene) {
                trackScene((ITracker.Scene) activity, ITracker.SceneEvent.Entered);
            }
        }

        @Override
        public void onActivityCreated(@NotNull Activity activity) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
        }

        @Override
        public void onActivityStarted(@NotNull Activity activity) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
        }

        @Override
        public void onActivityStopped(@NotNull Activity activity) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
        }

        @Override
        public void onActivityDestroyed(@NotNull Activity activity) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
        }

    };
    /**
     * Any broadcast it receives flushes the queue, whatever the intent holds, because the intent
     * is never read.
     */
    public final BroadcastReceiver sessionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(@Nullable Context context, @Nullable Intent intent) {
            sendPendingEvents();
        }
    };

    /**
     * The order matters: consumers and managers exist before the listener is registered and the
     * DAU manager is started, so callbacks that arrive early find them set.
     */
    public BkTracker(@NotNull Context context, @NotNull ITrackerConfig config) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(config, "config");

        this.context = context;
        this.config = config;

        consumer = new DefaultConsumer(this.context, new DefaultStatisticsManagerConfig(this.context, config));
        consumers = new CopyOnWriteArraySet<>(CollectionsKt.listOf(consumer));
        dauManagerImpl = (new DauManager(this, this.context));
        dauManager = (dauManagerImpl);
        appLifeCycleManager = (new AppLifeCycleManager(this.context));
        hook = (new com.tencent.blackkey.common.utils.Event<>());
        sceneTransitionHook = (new com.tencent.blackkey.common.utils.Event<>());

        // The application context must be an Application, or this cast throws ClassCastException.
        ActivityLifecycleRegistry.init((Application) this.context.getApplicationContext());
        ActivityLifecycleRegistry.register(activityListener);
        dauManagerImpl.start();
        ComponentRegistry.instance.register(new TrackerComponent(this));
    }

    @Override
    public void onSceneEntered(@NotNull ITracker.Scene scene) {
        Intrinsics.checkParameterIsNotNull(scene, "scene");
        trackScene(scene, ITracker.SceneEvent.Entered);
    }

    @Override
    @NotNull
    public com.tencent.blackkey.common.utils.Event<ITracker.Hook> getHook() {
        return hook;
    }

    @Override
    public void sendPendingEvents() {
        List<EventRecord> pending;
        // The flag is cleared and the list copied in one locked step. An onEvent call that runs
        // after this therefore sends at once instead of queueing into a list that was already
        // drained.
        synchronized (uidPendingEvents) {
            this.addToPending = false;
            pending = new ArrayList<>(uidPendingEvents);
            uidPendingEvents.clear();
        }

        // The replay runs outside the lock. component1, 2 and 3 give event, succeed and now, in
        // onEvent's order. Since addToPending is now false, none of these events is queued again.
        for (final EventRecord record : pending) {
            onEvent(record.component1(), record.component2(), record.component3());
        }
    }

    @Override
    @NotNull
    public IDauManager getDauManager() {
        return dauManager;
    }

    @Override
    @NotNull
    public com.tencent.blackkey.common.utils.Event<ITracker.SceneTransitionHook> getSceneTransitionHook() {
        return sceneTransitionHook;
    }

    @Override
    public void flush() throws IOException {
        // An IOException from one consumer propagates and skips the consumers after it.
        for (final IConsumer consumer : consumers) {
            consumer.flush();
        }
    }

    /**
     * Undoes what the constructor set up and drops queued events without sending them.
     */
    public final void destroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so that case is swallowed.
        try {
            context.unregisterReceiver(sessionReceiver);
        } catch (IllegalArgumentException e) {
            // The receiver was never registered on this context.
        }
        ActivityLifecycleRegistry.unregister(activityListener);

        synchronized (uidPendingEvents) {
            uidPendingEvents.clear();
        }

        dauManagerImpl.stop();
    }

    @Override
    public void onEvent(@NotNull final ITracker.Event event, final boolean succeed, final boolean now) {
        Intrinsics.checkParameterIsNotNull(event, "event");

        // Only afterUid events are held, and only until sendPendingEvents runs. For example, with
        // addToPending true, an event with afterUid set is stored with its succeed and now flags
        // and the method returns, so no hooks run for it yet.
        synchronized (uidPendingEvents) {
            if (this.addToPending && event.getAfterUid()) {
                uidPendingEvents.add(new EventRecord(event, succeed, now));
                return;
            }
        }

        // In debug mode, a successful event is logged as info and a failed one as error.
        if (config.isDebug()) {
            String message = "[onEvent] " + event.getId() + ". succeed: " + succeed + ". now: " + now + ". data: " + event.getData() + ". extra: " + event.getExtra();
            if (succeed) {
                Logger.info(TAG, message);
            } else {
                Logger.error(TAG, message);
            }
        }

        getHook().dispatch(new Function1<ITracker.Hook, Unit>() {
            @Override
            public Unit invoke(ITracker.Hook receiver) {
                Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
                receiver.beforeEvent(event, succeed, now);
                return Unit.INSTANCE;
            }
        });

        // A non-null consumer from the config is added to the set before use, then takes the event
        // in place of the default. The consumer receives now OR critical, so a critical event is
        // sent at once even when now is false. The hooks still see the caller's now.
        final IConsumer eventConsumer = config.getConsumer(event);
        if (eventConsumer != null) {
            consumers.add(eventConsumer);
        }

        (eventConsumer == null ? consumer : eventConsumer)
                .consume(context, event, succeed, now || event.getCritical());

        // The after hooks run only once consume has returned, so an exception from the consumer
        // skips them.
        getHook().dispatch(new Function1<ITracker.Hook, Unit>() {
            @Override
            public Unit invoke(ITracker.Hook receiver) {
                Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
                receiver.afterEvent(event, succeed, now);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onSceneLeft(@NotNull ITracker.Scene scene) {
        Intrinsics.checkParameterIsNotNull(scene, "scene");
        trackScene(scene, ITracker.SceneEvent.Left);
    }

    @Override
    @NotNull
    public AppLifeCycleManager getAppLifeCycleManager() {
        return appLifeCycleManager;
    }

    @Override
    public void sendNow() {
        // Asks every consumer gathered so far to send at once, including those added by onEvent.
        for (final IConsumer consumer : consumers) {
            consumer.sendNow();
        }
    }

    @Override
    public void onDauAction(@NotNull String action, @NotNull Map<String, String> data) {
        Intrinsics.checkParameterIsNotNull(action, "action");
        Intrinsics.checkParameterIsNotNull(data, "data");
        // Goes through getDauManager, which returns the DauManager built in the constructor.
        getDauManager().onAction(action, data);
    }

    @Override
    public void trackScene(@NotNull final ITracker.Scene scene, @NotNull final ITracker.SceneEvent event) {
        Intrinsics.checkParameterIsNotNull(scene, "scene");
        Intrinsics.checkParameterIsNotNull(event, "event");

        // The transition hook is dispatched for every scene event.
        getSceneTransitionHook().dispatch(new Function1<ITracker.SceneTransitionHook, Unit>() {
            @Override
            public Unit invoke(ITracker.SceneTransitionHook receiver) {
                Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
                receiver.onSceneTransition(scene, event);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Holds the three onEvent arguments of a queued event so that sendPendingEvents can replay the
     * call.
     */
    public static final class EventRecord {
        @NotNull
        public final ITracker.Event event;
        public final boolean succeed;
        public final boolean now;

        /**
         * @param event            事件
         * @param now              立即发送
         */
        public EventRecord(@NotNull ITracker.Event event, boolean succeed, boolean now) {
            Intrinsics.checkParameterIsNotNull(event, "event");
            this.event = event;
            this.succeed = succeed;
            this.now = now;
        }

        @NotNull
        public final ITracker.Event component1() {
            return event;
        }

        public final boolean component3() {
            return this.now;
        }

        public final boolean component2() {
            return this.succeed;
        }

        /**
         * Bit 1 keeps the record's event, bit 2 its succeed and bit 4 its now. For example, mask = 5
         * keeps event and now and takes the given succeed.
         */
        public static EventRecord copy(EventRecord eventRecord, ITracker.Event event, boolean succeed, boolean now, int mask, Object unused) {
            if ((mask & 1) != 0) {
                event = eventRecord.event;
            }
            if ((mask & 2) != 0) {
                succeed = eventRecord.succeed;
            }
            if ((mask & 4) != 0) {
                now = eventRecord.now;
            }
            return eventRecord.copy(event, succeed, now);
        }

        @NotNull
        public final EventRecord copy(@NotNull ITracker.Event event, boolean succeed, boolean now) {
            Intrinsics.checkParameterIsNotNull(event, "event");
            return new EventRecord(event, succeed, now);
        }

        @NotNull
        public final ITracker.Event getEvent() {
            return event;
        }

        public final boolean isSucceed() {
            return succeed;
        }

        public final boolean isNow() {
            return now;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this != obj) {
                if (obj instanceof EventRecord) {
                    EventRecord eventRecord = (EventRecord) obj;
                    if (Intrinsics.areEqual(this.event, eventRecord.event) && this.succeed == eventRecord.succeed && this.now == eventRecord.now) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // The result is 31 * (31 * eventHash + s) + n, where s and n are 1 for true and 0 for
            // false, and a null event hashes as 0. For example, eventHash 10 with succeed true and
            // now false gives (310 + 1) * 31 + 0 = 9641.
            ITracker.Event event = this.event;
            boolean nowBit = true;
            int hashCode = (event != null ? event.hashCode() : 0) * 31;
            boolean succeed = this.succeed;
            if (succeed) {
                succeed = true;
            }
            int result = (hashCode + (succeed ? 1 : 0)) * 31;
            boolean now = this.now;
            if (!now) {
                nowBit = now;
            }
            return result + (nowBit ? 1 : 0);
        }

        @Override
        @NotNull
        public String toString() {
            return "EventRecord(event=" + this.event + ", succeed=" + this.succeed + ", now=" + this.now + ")";
        }
    }

    /**
     * Has no members besides its constructors. The one taking a DefaultConstructorMarker just
     * calls the no-argument constructor.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}

/*
 * Each static method calls the same method on EventBus.getDefault() inside a try block. An
 * exception is logged with the method name in brackets, and the call then returns normally, so
 * callers get no signal of failure.
 */
package com.tencent.qqmusicrecognition.events;

import com.tencent.blackkey.common.log.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * 防止崩溃，包装一下EventBus
 */
public final class DefaultEventBus {

    public static void register(Object subscriber) {
        try {
            // Checking isRegistered first makes a repeated register a no-op, since EventBus
            // rejects registering the same subscriber twice.
            if (!EventBus.getDefault().isRegistered(subscriber)) {
                EventBus.getDefault().register(subscriber);
            }
        } catch (Exception e) {
            Logger.Companion.e("DefaultEventBus", "[register] exception " + e);
        }
    }

    public static void unregister(Object subscriber) {
        try {
            // Unlike register, no registration check is made first; the bus is called for any
            // subscriber.
            EventBus.getDefault().unregister(subscriber);
        } catch (Exception e) {
            Logger.Companion.e("DefaultEventBus", "[unregister] exception " + e);
        }
    }

    public static void post(Object event) {
        try {
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            Logger.Companion.e("DefaultEventBus", "[post] exception " + e);
        }
    }

    public static void postSticky(Object event) {
        try {
            EventBus.getDefault().postSticky(event);
        } catch (Exception e) {
            Logger.Companion.e("DefaultEventBus", "[postSticky] exception " + e);
        }
    }

    public static void removeStickyEvent(Object event) {
        try {
            EventBus.getDefault().removeStickyEvent(event);
        } catch (Exception e) {
            Logger.Companion.e("DefaultEventBus", "[removeStickyEvent] exception " + e);
        }
    }
}

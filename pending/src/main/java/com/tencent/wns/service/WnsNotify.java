/*
 * Sends service events to a client Messenger and push messages to the app through broadcasts.
 * Events go through the Messenger stored by setMessenger; sendEvent returns false when none is set
 * or when sending throws RemoteException. Push broadcasts are limited to this package and require
 * a permission named after the package plus ".WNS_PUSH_BROADCAST".
 */
package com.tencent.wns.service;

import android.content.Intent;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.tencent.base.AppContext;
import com.tencent.wns.data.PushMessage;

import java.io.Serializable;

public class WnsNotify {
    /**
     * Built once, when the class loads, from the package name returned by AppContext.
     */
    public static final String PUSH_ACTION = String.format("wns.push.to.%s", new Object[]{AppContext.getPackageName()});

    private static Messenger CLIENT_MESSENGER = null;

    public static final boolean sendEvent(int what) {
        return sendEvent(what, 0, null);
    }

    public static final boolean sendEvent(int what, int arg1) {
        return sendEvent(what, arg1, null);
    }

    /**
     * These overloads fill in zero and null defaults and call the four-argument sendEvent.
     */
    public static final boolean sendEvent(int what, int arg1, Object obj) {
        return sendEvent(what, arg1, obj, null);
    }

    /**
     * String, Long and Serializable values go under "event.extra" and an Integer goes into arg2;
     * any other type is dropped. String is tested before Serializable, and Integer and Long are
     * also Serializable, so the order of the tests decides where each value goes.
     */
    public static boolean sendEvent(int what, int arg1, Object obj, String data) {
        Messenger messenger = getMessenger();
        if (messenger != null) {
            Message msg = Message.obtain();
            msg.what = what;
            msg.arg1 = arg1;
            if (obj != null) {
                if (obj instanceof String) {
                    msg.getData().putString("event.extra", obj.toString());
                } else if (obj instanceof Integer) {
                    msg.arg2 = ((Integer) obj).intValue();
                } else if (obj instanceof Long) {
                    msg.getData().putLong("event.extra", ((Long) obj).longValue());
                } else if (obj instanceof Serializable) {
                    msg.getData().putSerializable("event.extra", (Serializable) obj);
                }
            }

            if (data != null) {
                msg.getData().putString("event.extra2", data);
            }

            try {
                messenger.send(msg);
                return true;
            } catch (RemoteException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    public static void sendPush(PushMessage msg) {
        Intent intent = new Intent(PUSH_ACTION);
        intent.setPackage(AppContext.getContext().getPackageName());
        // A single message uses count 1 and index-0 keys, like the first entry of a batch. Type 1
        // marks push data, while sendReborn sends type 2 with no data.
        intent.putExtra("push.count", 1);
        intent.putExtra("push.type", 1);
        intent.putExtra("push.time0", msg.time);
        intent.putExtra("push.data0", msg.data);
        intent.putExtra("push.expired0", msg.expired);
        AppContext.sendBroadcast(intent, AppContext.getContext().getPackageName() + ".WNS_PUSH_BROADCAST");
    }

    public static void sendPush(PushMessage[] msgs) {
        Intent intent = new Intent(PUSH_ACTION);
        intent.setPackage(AppContext.getContext().getPackageName());
        PushMessage.addToIntent(intent, msgs);
        AppContext.sendBroadcast(intent, AppContext.getContext().getPackageName() + ".WNS_PUSH_BROADCAST");
    }

    public static void sendReborn() {
        Intent intent = new Intent(PUSH_ACTION);
        intent.setPackage(AppContext.getContext().getPackageName());
        intent.putExtra("push.type", 2);
        AppContext.sendBroadcast(intent, AppContext.getContext().getPackageName() + ".WNS_PUSH_BROADCAST");
    }

    /**
     * Passing null makes later sendEvent calls return false.
     */
    static void setMessenger(Messenger messenger) {
        CLIENT_MESSENGER = messenger;
    }

    public static Messenger getMessenger() {
        return CLIENT_MESSENGER;
    }
}

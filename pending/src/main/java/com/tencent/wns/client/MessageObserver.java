/*
 * Turns java.util.Observer notifications into handling of Android Message objects. update drops
 * any argument that is not a Message, points the message's Bundle at this class's class loader,
 * then switches on msg.what. For each known code it reads that code's values from arg1, arg2 and
 * the Bundle keys "event.extra" and "event.extra2". Of these codes, only 6 reaches subclasses,
 * through onConnectionChanged.
 */
package com.tencent.wns.client;

import android.os.Bundle;
import android.os.Message;

import java.io.Serializable;
import java.util.Observable;
import java.util.Observer;

/**
 * Subclasses only supply onConnectionChanged; an instance receives notifications once it is added
 * to an Observable, as WnsClient.registerState does.
 */
public abstract class MessageObserver implements Observer
{
    @Override
    public void update(Observable observable, Object arg)
    {
        // Any other argument, null included, is ignored, so other notifications from the same
        // Observable cannot cause a ClassCastException.
        if (arg == null || !(arg instanceof Message))
            return;

        Message msg = (Message)arg;
        // peekData returns null rather than allocating when the message has no Bundle, hence the
        // check. Setting this class's loader lets getSerializable rebuild app-defined classes.
        if (msg.peekData() != null)
            msg.peekData().setClassLoader(this.getClass().getClassLoader());

        switch (msg.what)
        {
            case 1:
            {
                Bundle arguments = msg.peekData();
                // Bundles without this key, and messages without a Bundle, both give null.
                Serializable args = arguments != null ? arguments.getSerializable("event.extra") : null;
                break;
            }
            case 4:
            {
                int code = msg.arg1;
                break;
            }
            case 5:
            {
                Bundle arguments = msg.peekData();
                String extras = arguments != null ? arguments.getString("event.extra") : null;
                int code = msg.arg1;
                break;
            }
            case 7:
            {
                Bundle arguments = msg.peekData();
                // Without a Bundle the id is 0L, which is also what Bundle.getLong returns for a
                // missing key.
                Long id = arguments != null ? arguments.getLong("event.extra") : 0L;
                int code = msg.arg1;
                // Code 7 is one of two cases that also read the second key, "event.extra2".
                String extras = arguments != null ? arguments.getString("event.extra2") : null;
                break;
            }
            case 6:
            {
                // The old state comes from arg1 and the new one from arg2, e.g. arg1=1, arg2=2
                // calls onConnectionChanged(1, 2).
                int previousConnectionState = msg.arg1;
                int currentConnectionState = msg.arg2;
                onConnectionChanged(previousConnectionState, currentConnectionState);
                break;
            }
            case 9:
            {
                int code = msg.arg1;
                Bundle arguments = msg.peekData();
                String extras = arguments != null ? arguments.getString("event.extra") : null;
                break;
            }
            case 11:
            {
                int code = msg.arg1;
                Bundle arguments = msg.peekData();
                String extras = arguments != null ? arguments.getString("event.extra") : null;
                String extras2 = arguments != null ? arguments.getString("event.extra2") : null;
                break;
            }
            case 8:
            {
                Bundle arguments = msg.peekData();
                Long id = arguments != null ? arguments.getLong("event.extra") : 0L;
                int code = msg.arg1;
                break;
            }
            case 10:
            {
                Bundle arguments = msg.peekData();
                Long id = arguments != null ? arguments.getLong("event.extra") : 0L;
                break;
            }
            case 13:
            {
                Bundle arguments = msg.peekData();
                Long id = arguments != null ? arguments.getLong("event.extra") : 0L;
                int code = msg.arg1;
                break;
            }
            case 15:
            {
                Bundle arguments = msg.peekData();
                Serializable args = arguments != null ? arguments.getSerializable("event.extra") : null;
                break;
            }
            // Codes not listed, such as 2, 3, 12 and 14, are ignored.
            default:
                break;
        }
    }

    /**
     * 连接状态变更
     */
    public abstract void onConnectionChanged(int previousState, int currentState);

}

/*
 * Bus message carrying only an int type, which stays public and mutable.
 */
package com.tencent.qqmusicrecognition.events;

import com.tencent.framework.bus.BaseBusMessage;

public final class TypedBusMessage extends BaseBusMessage {

    public int mType;

    public TypedBusMessage(int type){
        super();
        this.mType = type;
    }
}

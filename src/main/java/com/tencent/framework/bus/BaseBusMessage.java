package com.tencent.framework.bus;

/**
 * The base of the messages the app posts on its event bus.
 */
public abstract class BaseBusMessage implements BusMessage {
}

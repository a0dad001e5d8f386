/*
 * Holds one shared instance, which LogPrinter stores as its default observer.
 */
package com.tencent.base.log;

public final class MessageObserver {
    public static final MessageObserver INSTANCE = new MessageObserver();
}

/*
 * Returns ids 1, 2, 3 and so on, one per synchronized call.
 */
package com.bribetro.util;

public final class IdGenerator {
    private static volatile int counter = 0;

    public static synchronized int nextId() {
        return ++counter;
    }
}

/*
 * Holds five stamps for one request, each set by storing now() in a field, and derives durations
 * from pairs of them. A stamp not yet reached holds ZERO.
 */
package com.tencent.qqmusicplayerprocess.network;

/**
 * The moments of one request: queued, started, delivered, parsed and answered (milliseconds since the
 * epoch; 0 when not reached).
 */
public final class RequestTiming {
    public static final RequestTiming DEFAULT = new RequestTiming();

    /** One moment. */
    public static final class Stamp {
        public static final Stamp ZERO = new Stamp(0);
        public final long time;

        Stamp(long time) {
            this.time = time;
        }
    }

    public Stamp queueTime = Stamp.ZERO;
    public Stamp startTime = Stamp.ZERO;
    public Stamp deliverTime = Stamp.ZERO;
    public Stamp parseStartTime = Stamp.ZERO;
    public Stamp responseTime = Stamp.ZERO;

    public static Stamp now() {
        return new Stamp(System.currentTimeMillis());
    }

    private static long span(Stamp from, Stamp to) {
        // A span is 0 unless its start was reached and its end is not earlier. For example, queued
        // at 1000 and answered at 1500 gives 500, while an unreached answer gives 0.
        return from.time > 0 && to.time >= from.time ? to.time - from.time : 0;
    }

    /** Queued to answered. */
    public long getQueueDuration() {
        return span(queueTime, responseTime);
    }

    public long getTotalTime() {
        return getQueueDuration();
    }

    /** Queued to started. */
    public long getWaitDuration() {
        return span(queueTime, startTime);
    }

    public long getWaitTime() {
        return getWaitDuration();
    }

    /** Started to delivered. */
    public long getNetworkDuration() {
        return span(startTime, deliverTime);
    }

    public String summary() {
        // Joins four numbers with commas: total, wait, network, then the span from parse start to
        // delivery.
        return getQueueDuration() + "," + getWaitDuration() + "," + getNetworkDuration() + ","
                + span(parseStartTime, deliverTime);
    }
}

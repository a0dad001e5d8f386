/*
 * Keeps one DomainScheduler per area string in a concurrent map, creating it on first use through
 * ensure. add, set, delete and clear(area) all go through ensure, so they create an empty
 * scheduler for an unknown area. feedBack sends a score or priority change for a domain to every
 * area's scheduler, and each scheduler ignores domains it doesn't hold.
 */
package com.tencent.qqmusic.module.common.network.schedule;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 多IP管理
 */

public class DnsScheduler {
    private final Map<String, DomainScheduler> dns = new ConcurrentHashMap<>();

    public void add(String area, DomainInfo info) {
        ensure(area).add(info);
    }

    public void set(String area, DomainInfo info) {
        ensure(area).set(info);
    }

    public void delete(String area, DomainInfo info) {
        ensure(area).delete(info);
    }

    /**
     * Unlike ensure, returns null for an area that has never been created.
     */
    public DomainScheduler get(String area) {
        return dns.get(area);
    }

    /**
     * A shallow copy: the map is new, but the DomainScheduler objects are shared with this
     * instance.
     */
    public Map<String, DomainScheduler> map() {
        return new ConcurrentHashMap<>(dns);
    }

    /**
     * Synchronized, so two threads asking for a new area get the same scheduler rather than one
     * overwriting the other.
     */
    public synchronized DomainScheduler ensure(String area) {
        DomainScheduler re = dns.get(area);
        if (re == null) {
            re = new DomainScheduler();
            dns.put(area, re);
        }
        return re;
    }

    /**
     * The live map, so changes made through it affect this scheduler directly.
     */
    public Map<String, DomainScheduler> originMap() {
        return dns;
    }

    public void clear() {
        dns.clear();
    }
    
    /**
     * Empties the area's scheduler but keeps its entry in the map.
     */
    public void clear(String area) {
        ensure(area).clear();
    }

    /**
     * 反馈某一个实例成功或失败
     */
    public void feedBack(String domain, int scoreDelta, DomainScheduler.ScoreProcessor scoreProcessor) {
        // A domain held in several areas is updated in each of them.
        for (DomainScheduler scheduler : originMap().values()) {
            scheduler.feedBack(domain, scoreDelta, scoreProcessor);
        }
    }

    /**
     * The default processor clamps the score to -20..20.
     */
    public void feedBack(String domain, int scoreDelta) {
        feedBack(domain, scoreDelta, DomainScheduler.DEFAULT_SCORE_PROCESSOR);
    }

    public void feedBack(String domain, int scoreDelta, int priorityDelta, DomainScheduler.ScoreProcessor scoreProcessor, DomainScheduler.PriorityProcessor priorityProcessor) {
        for (DomainScheduler scheduler : originMap().values()) {
            scheduler.feedBack(domain, scoreDelta, priorityDelta, scoreProcessor, priorityProcessor);
        }
    }

    /**
     * The default processors clamp the score to -20..20 and the priority to 0..200.
     */
    public void feedBack(String domain, int scoreDelta, int priorityDelta) {
        feedBack(domain, scoreDelta, priorityDelta, DomainScheduler.DEFAULT_SCORE_PROCESSOR, DomainScheduler.DEFAULT_PRIORITY_PROCESSOR);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("\n");
        for (Map.Entry<String, DomainScheduler> entry : dns.entrySet()) {
            sb.append(entry.getKey()).append(":\n");
            for (DomainInfo info : entry.getValue().list()) {
                sb.append("  ").append(info).append("\n");
            }
        }
        return sb.toString();
    }
}

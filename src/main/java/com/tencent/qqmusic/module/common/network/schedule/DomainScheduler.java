/*
 * Keeps DomainInfo entries in a list sorted best first, plus a map from domain string to the same
 * objects, so both lookup by name and best() are cheap. Every public method locks mDomainList, and
 * every change re-sorts, so best() is always the head of the list. feedBack adjusts the score and
 * optionally the priority through pluggable processors. The default processors clamp the score to
 * -20..20 and the priority to 0..200.
 */
package com.tencent.qqmusic.module.common.network.schedule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 一个ip/域名调度器
 * <p>
 * 负责多实例的调度和评分、优先级
 */
public class DomainScheduler {
    /**
     * Sorted by mDefaultComparator after each change; index 0 is the best entry.
     */
    private final ArrayList<DomainInfo> mDomainList = new ArrayList<>();
    /**
     * Holds the same objects as mDomainList, keyed by domain. Both collections must change
     * together.
     */
    private final HashMap<String, DomainInfo> mIndex = new HashMap<>();
    private final Comparator<DomainInfo> mDefaultComparator = new Comparator<DomainInfo>() {
        @Override
        public int compare(DomainInfo o1, DomainInfo o2) {
            // Higher score comes first, then higher priority. Scores 3 and 1 put the 3 first, and
            // with equal scores a priority of 120 goes before 100. Within the default clamped
            // ranges the subtraction cannot overflow an int.
            if (o2.score != o1.score) {
                return o2.score - o1.score;
            } else {
                return o2.priority - o1.priority;
            }
        }
    };

    /**
     * If the domain is already present, the existing entry is kept unchanged and the method
     * returns false.
     */
    public boolean add(DomainInfo info) {
        synchronized (mDomainList) {
            if (!mIndex.containsKey(info.domain)) {
                mDomainList.add(info);
                mIndex.put(info.domain, info);
                sortDomainList();
                return true;
            }
            return false;
        }
    }

    /**
     * Replaces any entry with the same domain by info. The lock is reentrant, so the nested add
     * calls do not block.
     */
    public boolean set(DomainInfo info) {
        synchronized (mDomainList) {
            if (add(info)) {
                return true;
            } else {
                // The list removal matches by identity, because DomainInfo does not override
                // equals.
                mDomainList.remove(mIndex.get(info.domain));
                mIndex.remove(info.domain);
                return add(info);
            }
        }
    }

    public void delete(DomainInfo info) {
        synchronized (mDomainList) {
            // Matches by domain only and ignores the other fields. An unknown domain leaves both
            // collections unchanged.
            mDomainList.remove(mIndex.remove(info.domain));
        }
    }

    public void delete(String domain) {
        synchronized (mDomainList) {
            mDomainList.remove(mIndex.remove(domain));
        }
    }

    /**
     * Returns null when the scheduler is empty.
     */
    public DomainInfo best() {
        synchronized (mDomainList) {
            return mDomainList.isEmpty() ? null : mDomainList.get(0);
        }
    }

    public DomainInfo get(String domain) {
        synchronized (mDomainList) {
            return mIndex.get(domain);
        }
    }

    /**
     * 反馈某一个实例成功或失败
     */
    public void feedBack(String domain,
                         int scoreDelta, int priorityDelta,
                         ScoreProcessor scoreProcessor, PriorityProcessor priorityProcessor) {
        synchronized (mDomainList) {
            DomainInfo info = mIndex.get(domain);
            if (info == null) {
                return;
            }

            // Both values change before a single re-sort.
            info.score = scoreProcessor.process(info.score, scoreDelta);
            info.priority = priorityProcessor.process(info.priority, priorityDelta);

            sortDomainList();
        }
    }

    public void feedBack(String domain, int scoreDelta, ScoreProcessor scoreProcessor) {
        synchronized (mDomainList) {
            DomainInfo info = mIndex.get(domain);
            if (info == null) {
                return;
            }

            info.score = scoreProcessor.process(info.score, scoreDelta);

            sortDomainList();
        }
    }

    /**
     * Returns a copy in ranked order. The DomainInfo objects are shared, so editing their fields
     * directly skips the re-sort.
     */
    public List<DomainInfo> list() {
        synchronized (mDomainList) {
            return new ArrayList<>(mDomainList);
        }
    }

    public void clear() {
        synchronized (mDomainList) {
            mDomainList.clear();
            mIndex.clear();
        }
    }

    /**
     * Collections.sort is stable, so entries with equal score and priority keep their insertion
     * order. Callers must hold the lock.
     */
    private void sortDomainList() {
        Collections.sort(mDomainList, mDefaultComparator);
    }

    public static final int DEFAULT_PRIORITY_INC = 5;
    public static final int DEFAULT_PRIORITY_MAX = 200;
    public static final int DEFAULT_PRIORITY_MIN = 0;
    public static final int DEFAULT_PRIORITY_INIT = 100;
    /**
     * Clamps old plus delta to the 0..200 range: 190 + 20 gives 200, and 3 - 5 gives 0.
     */
    public static final PriorityProcessor DEFAULT_PRIORITY_PROCESSOR = new PriorityProcessor() {
        @Override
        public final int process(int old, int delta) {
            int _new = old + delta;
            if (_new > DEFAULT_PRIORITY_MAX) {
                _new = DEFAULT_PRIORITY_MAX;
            } else if (_new < DEFAULT_PRIORITY_MIN) {
                _new = DEFAULT_PRIORITY_MIN;
            }
            return _new;
        }
    };

    public static final int DEFAULT_SCORE_MAX = 20;
    public static final int DEFAULT_SCORE_MIN = -20;
    public static final int DEFAULT_SCORE_INIT = 0;
    public static final int DEFAULT_SCORE_INC = 1;
    public static final ScoreProcessor DEFAULT_SCORE_PROCESSOR = new ScoreProcessor() {
        @Override
        public final int process(int old, int delta) {
            // Scales delta by DEFAULT_SCORE_INC (1) and then clamps: 18 + 5 gives 20, and -19 - 3
            // gives -20.
            return Math.max(Math.min(old + delta * DEFAULT_SCORE_INC, DEFAULT_SCORE_MAX), DEFAULT_SCORE_MIN);
        }
    };

    public interface ScoreProcessor {
        int process(int old, int delta);
    }

    public interface PriorityProcessor {
        int process(int old, int delta);
    }
}

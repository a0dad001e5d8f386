package com.tencent.blackkey.backend.frameworks.component.tracker;

import com.tencent.blackkey.backend.frameworks.statistics.ITracker;

/**
 * The tracker as a component of the process.
 */
public final class TrackerComponent {
    private final ITracker tracker;

    public TrackerComponent(ITracker tracker) {
        this.tracker = tracker;
    }

    public ITracker getTracker() {
        return tracker;
    }
}

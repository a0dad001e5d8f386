/*
 * Defines a fixed set of dau events, where each nested subclass only chooses the report_type code
 * carried in data. Every instance returns the id "dau" and is marked critical. data is a
 * single-entry map built once per event. extra is a mutable, insertion-ordered map that subclasses
 * such as AppTriggerActive fill after construction.
 */
package com.tencent.blackkey.backend.frameworks.statistics.dau;

import com.tencent.blackkey.backend.frameworks.statistics.ITracker;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class DauEvents implements ITracker.Event {
    /**
     * Never assigned, so getAfterUid always returns false.
     */
    private boolean afterUid;
    private final String id = "dau";
    private final boolean critical = true;
    private final Map<String, String> data;
    /**
     * Mutable so subclass constructors can add keys after super(); DefaultConsumer merges these
     * keys over data.
     */
    private final Map<String, String> extra = (Map) new LinkedHashMap();

    public static final class AppEnterForeground extends DauEvents {
        public AppEnterForeground() {
            // report_type "1"; the byte argument only selects the public constructor.
            super("1", (byte) 0);
        }
    }

    public static final class AppEnterBackground extends DauEvents {
        public AppEnterBackground() {
            super("2", (byte) 0);
        }
    }

    public static final class AppActiveHeartBeat extends DauEvents {
        public AppActiveHeartBeat() {
            super("4", (byte) 0);
        }
    }

    /**
     * A user action that counts as activity (a login, or an action the app reports to the dau
     * channel); the action's name goes in extra under "action".
     */
    public static final class AppTriggerActive extends DauEvents {
        public AppTriggerActive(String action) {
            super("3", (byte) 0);
            getExtra().put("action", action);
        }
    }

    private DauEvents(String reportType) {
        // Kotlin's single-pair mapOf gives a read-only map, so per-event fields must go into extra
        // instead.
        this.data = MapsKt.mapOf(TuplesKt.to("report_type", reportType));
    }

    // Constructor used by the nested event types.
    public DauEvents(String reportType, byte marker) {
        // The marker byte is ignored; only reportType reaches the setup.
        this(reportType);
    }

    @Override
    public final String getId() {
        return this.id;
    }

    @Override
    public final boolean getAfterUid() {
        return this.afterUid;
    }

    @Override
    public final boolean getCritical() {
        return this.critical;
    }

    @Override
    public final Map<String, String> getData() {
        return this.data;
    }

    @Override
    public final Map<String, String> getExtra() {
        return this.extra;
    }
}

/*
 * Gives, through static getters, the fixed report field names under which a BigId's id, type,
 * source and content type are written.
 */
package com.tencent.blackkey.backend.frameworks.statistics.entity;

/** The report fields that carry a {@link BigId}. */
public final class TrackKeys {
    public static final TrackKeys INSTANCE = new TrackKeys();

    private TrackKeys() {
    }

    public static String getIdKey() {
        return "id";
    }

    public static String getTypeKey() {
        return "type";
    }

    public static String getSourceKey() {
        return "source";
    }

    public static String getContentType() {
        return "contenttype";
    }
}

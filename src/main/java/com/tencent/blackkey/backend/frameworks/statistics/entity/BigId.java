package com.tencent.blackkey.backend.frameworks.statistics.entity;

/** The id of a reported item: its id, its source id, its type and its content type. */
public final class BigId {
    public final String id;
    public final String source;
    public final String type;
    public final String contentType;

    public BigId(String id, String source, String type, String contentType) {
        this.id = id;
        this.source = source;
        this.type = type;
        this.contentType = contentType;
    }
}

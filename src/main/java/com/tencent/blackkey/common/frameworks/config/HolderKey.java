/*
 * Serves as a hash-map key built from a class and an optional tag; equals and hashCode read the
 * same two fields, so equal keys always hash alike.
 */
package com.tencent.blackkey.common.frameworks.config;

/**
 * A config holder's key in BasicConfig: the parsed type and the caller's tag.
 */
final class HolderKey {
    private final Class<?> clazz;
    private final String tag;

    HolderKey(Class<?> clazz, String tag) {
        this.clazz = clazz;
        this.tag = tag;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof HolderKey)) {
            return false;
        }
        HolderKey other = (HolderKey) o;
        // A null tag matches only another null tag.
        return clazz.equals(other.clazz) && (tag == null ? other.tag == null : tag.equals(other.tag));
    }

    @Override
    public int hashCode() {
        return clazz.hashCode() * 31 + (tag != null ? tag.hashCode() : 0);
    }
}

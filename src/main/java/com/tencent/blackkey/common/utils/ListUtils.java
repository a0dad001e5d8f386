package com.tencent.blackkey.common.utils;

import java.util.Collection;
import java.util.List;

/**
 * Changes a list in place from another collection.
 */
public final class ListUtils {
    private ListUtils() {
    }

    /** Appends every element of source to target, in order. */
    public static <T> void addAll(List<T> target, Collection<? extends T> source) {
        target.addAll(source);
    }

    /** Makes target hold exactly the elements of source, in order. */
    public static <T> void replaceAll(List<T> target, Collection<? extends T> source) {
        target.clear();
        target.addAll(source);
    }
}

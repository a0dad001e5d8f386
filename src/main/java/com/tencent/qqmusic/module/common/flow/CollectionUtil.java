package com.tencent.qqmusic.module.common.flow;

import com.tencent.qqmusic.module.common.functions.Predicate;

import java.util.Collection;
import java.util.Iterator;

public final class CollectionUtil {
    private CollectionUtil() {
    }

    /** The size, 0 for null. */
    public static int getSize(Collection<?> source) {
        return source == null ? 0 : source.size();
    }

    /** Removes every element the filter accepts; null source or filter does nothing. */
    public static <T> void remove(Collection<T> source, Predicate<T> filter) {
        if (source == null || filter == null) {
            return;
        }
        Iterator<T> it = source.iterator();
        while (it.hasNext()) {
            if (filter.apply(it.next())) {
                it.remove();
            }
        }
    }
}

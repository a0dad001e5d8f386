/*
 * Static checks that scan an array, collection or iterable for an element equal to a given object,
 * or test Boolean varargs for any or all true, returning false when the container is null; ternary
 * picks one of two values.
 */
package com.tencent.qqmusic.module.common.flow;

import java.util.Collection;

public final class ConditionUtils {

    @SuppressWarnings("unchecked")
    public static boolean anyInArray(Object obj, Object[] arr) {
        if (arr == null) {
            return false;
        }
        for (Object temp : arr) {
            // obj must be non-null because equals is called on it; null entries in arr simply
            // never match.
            if (obj.equals(temp)) {
                return true;
            }
        }
        return false;
    }

    public static <T> boolean anyInCollection(T obj, Collection<T> col) {
        if (col == null) {
            return false;
        }
        for (T temp : col) {
            if (obj.equals(temp)) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    public static boolean isAny(Object obj, Object... arr) {
        if (arr == null) {
            return false;
        }
        for (Object temp : arr) {
            if (obj.equals(temp)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAny(Object obj, Iterable<Object> col) {
        if (col == null) {
            return false;
        }
        for (Object temp : col) {
            if (obj.equals(temp)) {
                return true;
            }
        }
        return false;
    }

    public static boolean any(Boolean... arr) {
        if (arr == null) {
            return false;
        }
        for (Object temp : arr) {
            // Only Boolean.TRUE counts, so null entries are treated as false: any(null, false)
            // gives false.
            if (Boolean.TRUE.equals(temp)) {
                return true;
            }
        }
        return false;
    }

    public static boolean all(Boolean... arr) {
        // A null array gives false, while an empty array passes the loop untouched and gives true.
        if (arr == null) {
            return false;
        }
        for (Object temp : arr) {
            if (!Boolean.TRUE.equals(temp)) {
                return false;
            }
        }
        return true;
    }

    public static <T> T ternary(boolean condition, T result1, T result2) {
        // Both results are already evaluated by the caller before this runs, unlike the ?:
        // operator written inline.
        return condition ? result1 : result2;
    }
}

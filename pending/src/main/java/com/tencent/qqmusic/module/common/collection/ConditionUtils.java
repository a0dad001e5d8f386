/*
 * Static predicates over Boolean varargs and equals-based membership tests. A null Boolean never
 * counts as true, because each test is Boolean.TRUE.equals.
 */
package com.tencent.qqmusic.module.common.collection;

import j.b.h0;
import j.b.i0;

public final class ConditionUtils {
    /**
     * A null array returns false. An empty array returns true, since no element fails. Any null or
     * FALSE element makes the result false.
     */
    public static boolean all(@i0 Boolean... conditions) {
        if (conditions == null) {
            return false;
        }
        for (Boolean condition : conditions) {
            if (!Boolean.TRUE.equals(condition)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false for a null or empty array. Stops at the first TRUE element.
     */
    public static boolean any(@i0 Boolean... conditions) {
        if (conditions == null) {
            return false;
        }
        for (Boolean condition : conditions) {
            if (Boolean.TRUE.equals(condition)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The object must be non-null because equals is called on it. Null elements in the array
     * simply fail to match.
     */
    public static boolean anyInArray(@h0 Object object, @i0 Object[] array) {
        if (array == null) {
            return false;
        }
        for (Object obj : array) {
            if (object.equals(obj)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isAny(@h0 Object object, @i0 Object... ao) {
        if (ao == null) {
            return false;
        }
        for (Object obj : ao) {
            if (object.equals(obj)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same test as the varargs overload, but walks any Iterable.
     */
    public static boolean isAny(@h0 Object object, @i0 Iterable<Object> ao) {
        if (ao == null) {
            return false;
        }
        for (Object obj : ao) {
            if (object.equals(obj)) {
                return true;
            }
        }
        return false;
    }
}

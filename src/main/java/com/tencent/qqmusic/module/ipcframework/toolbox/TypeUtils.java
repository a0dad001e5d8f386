/*
 * Compares classes to match IPC arguments to method parameters, treating each primitive type like
 * its boxed class, and formats a method signature as text.
 */
package com.tencent.qqmusic.module.ipcframework.toolbox;

import java.lang.reflect.Method;

/** Type checks for matching IPC arguments to method parameters (boxed and primitive types match). */
public final class TypeUtils {
    private TypeUtils() {
    }

    public static boolean isPrimitive(Class<?> type) {
        // void.class also reports isPrimitive, so it is excluded here.
        return type != null && type.isPrimitive() && type != Void.TYPE;
    }

    /** The boxed class of a primitive type; other types as they are. */
    public static Class<?> getTypeClass(Class<?> type) {
        if (type == Boolean.TYPE) return Boolean.class;
        if (type == Integer.TYPE) return Integer.class;
        if (type == Long.TYPE) return Long.class;
        if (type == Short.TYPE) return Short.class;
        if (type == Byte.TYPE) return Byte.class;
        if (type == Double.TYPE) return Double.class;
        if (type == Float.TYPE) return Float.class;
        if (type == Character.TYPE) return Character.class;
        // void.class and every non-primitive class come back unchanged.
        return type;
    }

    public static boolean isSameType(Class<?> a, Class<?> b) {
        // Example: int.class and Integer.class both map to Integer.class, so this gives true; a
        // null on either side gives false.
        return a != null && b != null && getTypeClass(a) == getTypeClass(b);
    }

    /** Same type once primitives are boxed. */
    public static boolean isEquivalentType(Class<?> a, Class<?> b) {
        return isSameType(a, b);
    }

    public static boolean isNumberType(Class<?> type) {
        // Boxing first makes int and double count as numbers, while char and boolean box to
        // Character and Boolean, which are not Number.
        return type != null && Number.class.isAssignableFrom(getTypeClass(type));
    }

    /** "name(Type1,Type2)". */
    public static String methodToString(Method method) {
        StringBuilder sb = new StringBuilder(method.getName()).append('(');
        Class<?>[] types = method.getParameterTypes();
        for (int i = 0; i < types.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            // Uses simple names, so an int and a String parameter give play(int,String).
            sb.append(types[i].getSimpleName());
        }
        return sb.append(')').toString();
    }
}

/*
 * Resolves theme attributes and string resources. Each theme lookup first tries the context
 * theme's resolveAttribute. If that fails, it falls back to obtainStyledAttributes, recycling the
 * TypedArray in a finally block.
 */
package com.tencent.blackkey.frontend.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;

import com.tencent.blackkey.platform.AppContext;

import java.util.Arrays;

public final class ResourceResolverKt {
    public static final int resolveThemeResourceId(int attr, Context context) {
        TypedValue value = new TypedValue();
        // Because resolveRefs is true, an attribute that points to a resource is followed to its
        // final value.
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            return value.data;
        }
        TypedArray array = null;
        try {
            array = context.obtainStyledAttributes(new int[] {attr});
            // Returns -1 when the attribute holds no resource id.
            return array.getResourceId(0, -1);
        } finally {
            if (array != null) {
                array.recycle();
            }
        }
    }

    public static final int resolveThemeResource(int attr, Context context, int notFound) {
        TypedValue value = new TypedValue();
        // Because resolveRefs is false, a reference attribute returns the reference id itself, not
        // the value it points to.
        if (context.getTheme().resolveAttribute(attr, value, false)) {
            return value.data;
        }
        TypedArray array = null;
        try {
            array = context.obtainStyledAttributes(new int[] {attr});
            // Returns 0 when the attribute holds no resource id.
            return array.getResourceId(0, 0);
        } finally {
            if (array != null) {
                array.recycle();
            }
        }
    }

    public static final String resolveString(int id, Context context, Object... args) {
        Context resolvedContext = context;
        // With no context given, the application-wide context from AppContext is used.
        if (context == null) {
            AppContext.Companion companion = AppContext.Companion;
            resolvedContext = (Context) AppContext.Companion.get();
        }
        Context targetContext = resolvedContext;
        // The args are passed as format arguments for the string resource.
        return targetContext.getResources().getString(id, Arrays.copyOf(args, args.length));
    }
}

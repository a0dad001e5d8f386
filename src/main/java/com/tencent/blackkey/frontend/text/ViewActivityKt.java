/*
 * Finds the AppCompatActivity behind a view. It unwraps the view's context chain, and if that
 * fails it repeats the search on each parent view in turn.
 */
package com.tencent.blackkey.frontend.text;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewParent;

import androidx.appcompat.app.AppCompatActivity;

public final class ViewActivityKt {
    /**
     * Returns null when no view up to the root of the hierarchy has an AppCompatActivity in its
     * context chain.
     */
    public static final AppCompatActivity getActivity(View view) {
        Context context = view.getContext();
        AppCompatActivity activity = findActivity(context);
        if (activity == null) {
            // Fall back to the parent view's context when this view's context has no activity
            ViewParent parent = view.getParent();
            // A parent that is not a View, such as the root of the hierarchy, ends the search.
            if (!(parent instanceof View)) {
                parent = null;
            }
            View parentView = (View) parent;
            if (parentView == null) {
                return null;
            }
            return getActivity(parentView);
        }
        return activity;
    }

    /**
     * Follows base contexts until an AppCompatActivity is found. The loop stops at the first
     * context that is not a ContextWrapper. A plain Activity of another type is unwrapped past
     * rather than returned.
     */
    public static final AppCompatActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof AppCompatActivity) {
                return (AppCompatActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}

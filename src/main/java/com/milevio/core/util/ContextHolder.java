/*
 * Supplies an application Context to the rest of the code. A context passed to setContext is
 * replaced by its application context. Otherwise, the first getContext call fetches the running
 * Application reflectively through ActivityThread, using double-checked locking on the class. Each
 * call that still finds no context logs an error and returns null.
 */
package com.milevio.core.util;

import android.content.Context;
import android.util.Log;

public class ContextHolder {
    private static Context currentContext;

    public static Context getContext() {
        if (currentContext == null) {
            synchronized (ContextHolder.class) {
                if (currentContext == null) {
                    try {
                        Class<?> cls = Class.forName("android.app.ActivityThread");
                        Object invoke = cls.getMethod("currentActivityThread", new Class[0]).invoke(cls, new Object[0]);
                        currentContext = (Context) invoke.getClass().getMethod("getApplication", new Class[0]).invoke(invoke, new Object[0]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (currentContext == null) {
            Log.e("ContextUtil", "[statistic-sdk] BUG-- Context is NULL!!!");
        }
        return currentContext;
    }

    public static void setContext(Context context) {
        if (context == null) {
            return;
        }
        currentContext = context.getApplicationContext();
    }
}

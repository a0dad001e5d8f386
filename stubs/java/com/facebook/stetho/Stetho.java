// Stands in for Stetho (com.facebook.stetho), the debug bridge to the desktop browser's developer
// tools, which no Maven registry serves here. There is no developer-tools connection on this host:
// initializing only keeps the application context and notes it in the log.
package com.facebook.stetho;

import android.content.Context;
import android.util.Log;

public final class Stetho {
    private static Context context;

    private Stetho() {
    }

    public static void initializeWithDefaults(Context context) {
        Stetho.context = context.getApplicationContext();
        Log.i("Stetho", "initialized for " + Stetho.context.getPackageName());
    }
}

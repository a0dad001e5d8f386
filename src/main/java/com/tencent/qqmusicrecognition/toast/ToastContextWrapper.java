/*
 * Wraps a toast's context so that window calls made through its application context go to a window
 * manager that catches BadTokenException from addView. getApplicationContext returns a new
 * WindowContext over the real application context. Its getSystemService hands out a fresh
 * SafeWindowManager for the window service and defers to the base for any other name.
 * SafeWindowManager forwards each call straight to the real manager, and addView is the only one
 * wrapped in a try.
 */
package com.tencent.qqmusicrecognition.toast;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

/**
 *  Toast with BadTokenException guard
 */
final class ToastContextWrapper extends ContextWrapper {
    private Toast toast;
    /**
     * Read in addView when a BadTokenException occurs; when it is null that branch does nothing.
     */
    private ToastGuard guard;

    ToastContextWrapper(Context base, Toast toast) {
        super(base);

        this.toast = toast;
    }

    /**
     * Returns the application context wrapped in a {@link WindowContext}.
     */
    @Override
    public final Context getApplicationContext() {
        // A new wrapper is built on every call, so callers should not rely on getting the same
        // instance.
        return new WindowContext(getBaseContext().getApplicationContext());
    }

    /**
     * Return a context for system services the same as the application context
     * except that it wraps {@link WindowManager} to gracefully handle {@link WindowManager.BadTokenException}
     */
    final class WindowContext extends ContextWrapper {

        private WindowContext(Context base) {
            super(base);
        }

        @Override
        public final Object getSystemService(String name) {
            // Each window-service lookup gets its own SafeWindowManager over the base manager, and
            // every other service name is returned unchanged.
            return Context.WINDOW_SERVICE.equals(name)
                    ? new SafeWindowManager((WindowManager) getBaseContext().getSystemService(name))
                    : super.getSystemService(name);
        }
    }

    /**
     * Wraps {@link WindowManager} to gracefully handle {@link WindowManager.BadTokenException}
     */
    final class SafeWindowManager implements WindowManager {
        private final WindowManager delegate;

        /**
         * Only WindowContext creates these, always around the manager from its base context.
         */
        private SafeWindowManager(WindowManager delegate) {
            this.delegate = delegate;
        }

        @Override
        public final Display getDefaultDisplay() {
            return delegate.getDefaultDisplay();
        }

        @Override
        public final void removeViewImmediate(View view) {
            delegate.removeViewImmediate(view);
        }

        @Override
        public final void addView(View view, ViewGroup.LayoutParams params) {

            // Any failure while adding the toast window is absorbed here, so showing a toast never
            // propagates an exception from the add.
            try {
                delegate.addView(view, params);
            } catch (BadTokenException e) {
                if (guard != null) {
                    ToastGuard finalGuard = guard;
                    Toast finalToast = toast;
                }
            } catch (Throwable t) {
                // sink
            }
        }

        @Override
        public final void updateViewLayout(View view, ViewGroup.LayoutParams params) {
            delegate.updateViewLayout(view, params);
        }

        @Override
        public final void removeView(View view) {
            delegate.removeView(view);
        }

        @Override
        public final void requestAppKeyboardShortcuts(KeyboardShortcutsReceiver receiver, int deviceId) {
            delegate.requestAppKeyboardShortcuts(receiver, deviceId);
        }

        @Override
        public final android.graphics.Region getCurrentImeTouchRegion() {
            return delegate.getCurrentImeTouchRegion();
        }
    }

}

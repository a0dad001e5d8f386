// Stands in for androidx.databinding.adapters.ListenerUtil (databinding-adapters, not served):
// keeps the last listener a binding adapter set on a view, under a tag id, so it can be replaced.
package androidx.databinding.adapters;

import android.view.View;

public class ListenerUtil {

    @SuppressWarnings("unchecked")
    public static <T> T trackListener(View view, T listener, int listenerResourceId) {
        final T oldValue = (T) view.getTag(listenerResourceId);
        view.setTag(listenerResourceId, listener);
        return oldValue;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getListener(View view, int listenerResourceId) {
        return (T) view.getTag(listenerResourceId);
    }
}

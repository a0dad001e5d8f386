// Stands in for androidx.viewbinding.ViewBinding (the viewbinding AAR, not served): the one method
// every generated view binding implements.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}

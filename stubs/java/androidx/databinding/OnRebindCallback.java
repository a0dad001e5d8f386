// Stands in for androidx.databinding.OnRebindCallback of the data-binding runtime (not served):
// told before a binding's pending bindings run (returning false holds them back), when they were
// held back, and after they ran.
package androidx.databinding;

public abstract class OnRebindCallback<T extends ViewDataBinding> {
    public boolean onPreBind(T binding) {
        return true;
    }

    public void onCanceled(T binding) {
    }

    public void onBound(T binding) {
    }
}

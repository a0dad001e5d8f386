// Stands in for androidx.databinding.DataBindingComponent of the data-binding runtime (not served):
// the interface that a generated component would implement; the app generates none, so it is empty.
package androidx.databinding;

public interface DataBindingComponent {
}

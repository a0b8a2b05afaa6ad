// Stand-in for androidx.databinding.DataBindingComponent: only named as a type by the bindings.
package androidx.databinding;

public interface DataBindingComponent {
}

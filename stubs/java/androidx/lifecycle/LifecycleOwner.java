// Stand-in for androidx.lifecycle.LifecycleOwner: only named as a type by the bindings.
package androidx.lifecycle;

/**
 * No getLifecycle here, unlike the library.
 */
public interface LifecycleOwner {
}

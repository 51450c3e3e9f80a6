package androidx.databinding;

/**
 * The per-app component type the binding compiler writes in an Android build. Every binding
 * adapter of the app is static, so it declares no getters.
 */
public interface DataBindingComponent {
}

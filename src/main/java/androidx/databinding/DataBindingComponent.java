package androidx.databinding;

/**
 * The component every binding of the app is built with. The app declares no instance binding
 * adapters, so it has no methods; the data binding runtime names this type in its signatures and
 * expects the app to supply it.
 */
public interface DataBindingComponent {
}

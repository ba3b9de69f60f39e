/*
 * Abstract data binding for the transactions empty-state layout. It holds an enabled flag, a
 * colour resolver and a string provider for a concrete subclass to read, and it leaves
 * setColorResolver to that subclass. Its static inflate and bind factories pass the one layout id
 * to the data binding runtime, with DataBindingUtil's default component where none is given.
 */
package app.ui.binding;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.annotation.Nullable;

import com.taldatix.measurementapp.R;

import app.api2.Localizer;
import dialog.StyleSheet;

public abstract class BooleanBindingBase extends ViewDataBinding {

    /**
     * A boxed Boolean that may be null; EmptyStateBinding unboxes it with safeUnbox, which turns
     * null into false.
     */
    public Boolean enabled;
    @Nullable
    public StyleSheet colorResolver;
    @Nullable
    public Localizer stringProvider;

    public BooleanBindingBase(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * Abstract, so each subclass decides whether a new resolver marks a dirty bit and triggers a
     * rebind.
     */
    public abstract void setColorResolver(@Nullable StyleSheet colorResolver);

    @NonNull
    public static BooleanBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BooleanBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<BooleanBindingBase>inflateInternal(inflater, R.layout.view_transactions_empty_state, root, attachToRoot,
            component);
    }

    @NonNull
    public static BooleanBindingBase inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BooleanBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Detached inflation with no parent, so layout params from a parent are not applied to the
        // root.
        return ViewDataBinding.<BooleanBindingBase>inflateInternal(inflater, R.layout.view_transactions_empty_state, null, false, component);
    }

    public static BooleanBindingBase bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static BooleanBindingBase bind(@NonNull View view, @Nullable Object component) {
        return (BooleanBindingBase) bind(component, view, R.layout.view_transactions_empty_state);
    }
}

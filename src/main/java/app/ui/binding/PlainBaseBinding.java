/*
 * Base for bindings of the item_measurement_detail layout, with static factories that inflate a
 * new view tree or bind an existing one through ViewDataBinding. The overloads without a component
 * pass DataBindingUtil's default component, and the overloads without a parent inflate a detached
 * view.
 */
package app.ui.binding;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.taldatix.measurementapp.R;

public abstract class PlainBaseBinding extends ViewDataBinding {

    public PlainBaseBinding(Object bindingComponent, View root, int localFieldCount) {
        // localFieldCount is how many observable fields the subclass tracks; IdOnlyBinding passes
        // 0.
        super(bindingComponent, root, localFieldCount);
    }

    @NonNull
    public static PlainBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PlainBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true, the new root is added to root.
        return ViewDataBinding.<PlainBaseBinding>inflateInternal(inflater, R.layout.item_measurement_detail, root, attachToRoot,
            component);
    }

    @NonNull
    public static PlainBaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PlainBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates detached; the caller adds getRoot() to a parent itself.
        return ViewDataBinding.<PlainBaseBinding>inflateInternal(inflater, R.layout.item_measurement_detail, null, false, component);
    }

    public static PlainBaseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static PlainBaseBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when view is the root of this layout.
        return (PlainBaseBinding) bind(component, view, R.layout.item_measurement_detail);
    }
}

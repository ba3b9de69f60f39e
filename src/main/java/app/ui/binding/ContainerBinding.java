/*
 * Base data binding for item_prize_draw_spacer with no views or variables of its own; EmptyBinding
 * is a concrete subclass. Its static inflate and bind overloads pick the default component when
 * none is given and cast the result to this type.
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


public abstract class ContainerBinding extends ViewDataBinding {

    /**
     * Not read here; subclasses choose the count they pass to the constructor.
     */
    public static final int DEFAULT_INDEX = 0;

    public ContainerBinding(Object component, View root, int localFieldCount) {
        // Unlike the fixed 0 in the other base bindings, the local field count comes from the
        // caller.
        super(component, root, localFieldCount);
    }

    @NonNull
    public static ContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ContainerBinding>inflateInternal(inflater, R.layout.item_prize_draw_spacer, root, attachToRoot,
            component);
    }

    @NonNull
    public static ContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates detached; the caller must add the root view to a parent.
        return ViewDataBinding.<ContainerBinding>inflateInternal(inflater, R.layout.item_prize_draw_spacer, null, false, component);
    }

    public static ContainerBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ContainerBinding bind(@NonNull View view, @Nullable Object component) {
        return (ContainerBinding) bind(component, view, R.layout.item_prize_draw_spacer);
    }
}

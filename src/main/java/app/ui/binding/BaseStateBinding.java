/*
 * Base data binding for view_resource_state_loading, holding a LinearLayout root plus three public
 * values that subclasses read when binding. ProgressBinding writes these fields from setVariable
 * and uses loaded to show or hide the root. Static inflate and bind overloads supply the default
 * component when none is given and cast the result to this type.
 */
package app.ui.binding;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;

import com.taldatix.measurementapp.R;

import dialog.StyleSheet;
import app.api2.Localizer;

public abstract class BaseStateBinding extends ViewDataBinding {

    public StyleSheet viewModel;

    public Localizer presenter;

    /**
     * A boxed value, so it can be null; ProgressBinding unboxes it with safeUnbox, which turns
     * null into false and hides the root.
     */
    public Boolean loaded;

    @NonNull
    public final LinearLayout root;

    /**
     * Always passes 0 as the third ViewDataBinding argument; rootView is stored apart from root.
     */
    public BaseStateBinding(DataBindingComponent component, View root, LinearLayout rootView) {
        super(component, root, 0);
        this.root = rootView;
    }

    @NonNull
    public static BaseStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BaseStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<BaseStateBinding>inflateInternal(inflater, R.layout.view_resource_state_loading, root, attachToRoot,
            component);
    }

    @NonNull
    public static BaseStateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BaseStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent and without attaching; the caller places the root view.
        return ViewDataBinding.<BaseStateBinding>inflateInternal(inflater, R.layout.view_resource_state_loading, null, false, component);
    }

    public static BaseStateBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static BaseStateBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts whatever binding the data binding library holds for this view and layout.
        return (BaseStateBinding) bind(component, view, R.layout.view_resource_state_loading);
    }
}

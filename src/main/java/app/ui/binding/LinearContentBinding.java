/*
 * Declares the data-binding base for the item_dialog_prompt layout. The root LinearLayout is kept
 * as container. Two variables, strings and a style sheet, are public fields with no setters here,
 * so a subclass's setVariable fills them. The inflate overloads build the binding through the
 * library's inflateInternal and the bind overloads wrap an existing view, using DataBindingUtil's
 * default component when none is given.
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

public abstract class LinearContentBinding extends ViewDataBinding {
    public Localizer mStrings;

    public StyleSheet mScreenState;

    @NonNull
    public final LinearLayout container;

    public LinearContentBinding(DataBindingComponent bindingComponent, View root, LinearLayout container) {
        // Passing 0 means no observable fields are tracked, so the views change only when a
        // subclass rebinds.
        super(bindingComponent, root, 0);
        this.container = container;
    }

    @NonNull
    public static LinearContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LinearContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, the container is inflated with root's layout parameters but not
        // added to it.
        return ViewDataBinding.<LinearContentBinding>inflateInternal(inflater, R.layout.item_dialog_prompt, root, attachToRoot,
            component);
    }

    @NonNull
    public static LinearContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LinearContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<LinearContentBinding>inflateInternal(inflater, R.layout.item_dialog_prompt, null, false, component);
    }

    public static LinearContentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static LinearContentBinding bind(@NonNull View view, @Nullable Object component) {
        return (LinearContentBinding) bind(component, view, R.layout.item_dialog_prompt);
    }
}

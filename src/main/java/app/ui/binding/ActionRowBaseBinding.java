/*
 * Declares the view fields and two variables of a data-bound row made of an icon, a container, a
 * title, a subtitle and an action button. Its static factories inflate or bind the
 * view_default_resource_state_empty layout. Each overload without a component passes the library's
 * default component, and every factory hands the actual work to ViewDataBinding.
 */
package app.ui.binding;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonButton;
import com.taldatix.measurementapp.common.view.CommonText;

import app.api2.Localizer;

public abstract class ActionRowBaseBinding extends ViewDataBinding {

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final CommonText titleText;

    @NonNull
    public final CommonButton actionButton;

    @NonNull
    public final CommonText subtitleText;

    /**
     * Nullable boxed flag; ActionRowBinding reads it with safeUnbox, so null counts as false.
     */
    public Boolean mEnabled;
    public Localizer mPresenter;

    public ActionRowBaseBinding(DataBindingComponent bindingComponent, View root, ImageView icon, ConstraintLayout container, CommonText titleText, CommonButton actionButton, CommonText subtitleText) {
        // Zero local observable fields, which is why the subclass's onFieldChange never has a
        // field to report.
        super(bindingComponent, root, 0);
        this.icon = icon;
        this.container = container;
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.subtitleText = subtitleText;
    }

    @NonNull
    public static ActionRowBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActionRowBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // Passing root lets the layout params come from that parent; attachToRoot decides whether
        // the new view is also added to it.
        return ViewDataBinding.<ActionRowBaseBinding>inflateInternal(inflater, R.layout.view_default_resource_state_empty, root, attachToRoot,
            component);
    }

    @NonNull
    public static ActionRowBaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActionRowBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent and without attaching, so the caller must add the root view
        // itself.
        return ViewDataBinding.<ActionRowBaseBinding>inflateInternal(inflater, R.layout.view_default_resource_state_empty, null, false, component);
    }

    public static ActionRowBaseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActionRowBaseBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only if view is the root of this layout.
        return (ActionRowBaseBinding) bind(component, view, R.layout.view_default_resource_state_empty);
    }
}

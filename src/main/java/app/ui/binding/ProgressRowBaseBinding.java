/*
 * Base for the score row binding: it owns the five view references, the theme and presenter
 * variables with their getters, and static factories for the item_measurement_simple_info_score
 * layout. Setting a variable is left abstract, so each subclass decides which dirty bit its setter
 * marks and how the change reaches the views. The factories pass DataBindingUtil's default
 * component when none is given and delegate inflating and binding to ViewDataBinding.
 */
package app.ui.binding;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.taldatix.measurementapp.R;

import app.api2.Localizer;
import dialog.StyleSheet;

public abstract class ProgressRowBaseBinding extends ViewDataBinding {

    /**
     * Passed as the local field count: this binding tracks no observable fields.
     */
    public static final int NO_FLAGS = 0;

    /**
     * Written by the subclass setters; the getters below return whatever was last set, including
     * null.
     */
    protected StyleSheet mTheme;
    protected Localizer mPresenter;

    @NonNull
    public final com.taldatix.measurementapp.common.view.CommonProgressBar progressBar;

    @NonNull
    public final com.taldatix.measurementapp.common.view.CommonButton measurementButton;

    @NonNull
    public final com.taldatix.measurementapp.common.view.CommonText titleText;

    @NonNull
    public final com.google.android.material.textview.MaterialTextView statusText;

    @NonNull
    public final com.taldatix.measurementapp.common.view.CommonText detailText;

    public ProgressRowBaseBinding(DataBindingComponent bindingComponent, View root, com.taldatix.measurementapp.common.view.CommonProgressBar progressBar, com.taldatix.measurementapp.common.view.CommonButton measurementButton, com.taldatix.measurementapp.common.view.CommonText titleText, com.google.android.material.textview.MaterialTextView statusText, com.taldatix.measurementapp.common.view.CommonText detailText) {
        // The views are supplied by the subclass from its bindings array; this base only keeps the
        // references.
        super(bindingComponent, root, NO_FLAGS);
        this.progressBar = progressBar;
        this.measurementButton = measurementButton;
        this.titleText = titleText;
        this.statusText = statusText;
        this.detailText = detailText;
    }

    /**
     * An implementation must store Theme in mTheme for getTheme to return it, and must mark a
     * dirty bit for the change to reach the views.
     */
    public abstract void setTheme(@Nullable StyleSheet Theme);

    @Nullable
    public StyleSheet getTheme() {
        return mTheme;
    }

    public abstract void setPresenter(@Nullable Localizer Presenter);

    @Nullable
    public Localizer getPresenter() {
        return mPresenter;
    }

    @NonNull
    public static ProgressRowBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ProgressRowBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true, the new root is added to root.
        return ViewDataBinding.<ProgressRowBaseBinding>inflateInternal(inflater, R.layout.item_measurement_simple_info_score, root, attachToRoot,
            component);
    }

    @NonNull
    public static ProgressRowBaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ProgressRowBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates detached; the caller places the root view.
        return ViewDataBinding.<ProgressRowBaseBinding>inflateInternal(inflater, R.layout.item_measurement_simple_info_score, null, false, component);
    }

    public static ProgressRowBaseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ProgressRowBaseBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when view is the root of this layout.
        return (ProgressRowBaseBinding) bind(component, view, R.layout.item_measurement_simple_info_score);
    }
}

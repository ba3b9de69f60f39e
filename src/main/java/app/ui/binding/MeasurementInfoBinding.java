/*
 * Abstract base of a data binding for a layout with a title text. It holds that view plus the
 * theme and presenter variables. Its static methods inflate or bind the layout through the data
 * binding library, which returns the concrete subclass. Storing the variables and applying them to
 * views is left to that subclass's setters and bind pass.
 */
package app.ui.binding;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;

import com.taldatix.measurementapp.R;
import com.google.android.material.textview.MaterialTextView;

import app.api2.Localizer;
import dialog.StyleSheet;

/**
 * Base for the measurement info binding. The text comes from presenter and the styling from
 * theme, both applied by the subclass.
 */
public abstract class MeasurementInfoBinding extends ViewDataBinding {
    /**
     * Constant 0, assigned in the static block below; no code shown reads it.
     */
    public static final int NONE;
    @NonNull
    public final MaterialTextView titleText;
    protected StyleSheet mTheme;
    protected Localizer mPresenter;

    static {
        NONE = 0;
    }

    public MeasurementInfoBinding(
            DataBindingComponent bindingComponent,
            View root,
            MaterialTextView titleText) {
        // The 0 means this binding observes no fields, so the library registers no change
        // listeners for its variables.
        super(bindingComponent, root, 0);
        this.titleText = titleText;
    }

    public abstract void setPresenter(@Nullable Localizer presenter);

    @Nullable
    public Localizer getPresenter() {
        return mPresenter;
    }

    public abstract void setTheme(@Nullable StyleSheet theme);

    @Nullable
    public StyleSheet getTheme() {
        return mTheme;
    }

    @NonNull
    public static MeasurementInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Delegates with the app-wide default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MeasurementInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns the binding the library creates for it.
        return ViewDataBinding.<MeasurementInfoBinding>inflateInternal(inflater, R.layout.item_measurement_simple_tutorial, root, attachToRoot,
            component);
    }

    @NonNull
    public static MeasurementInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MeasurementInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and does not attach.
        return ViewDataBinding.<MeasurementInfoBinding>inflateInternal(inflater, R.layout.item_measurement_simple_tutorial, null, false, component);
    }

    public static MeasurementInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MeasurementInfoBinding bind(@NonNull View view, @Nullable Object component) {
        // The library checks the view against this layout ID and supplies the subclass; the cast
        // relies on that subclass extending this class.
        return (MeasurementInfoBinding) bind(component, view, R.layout.item_measurement_simple_tutorial);
    }
}

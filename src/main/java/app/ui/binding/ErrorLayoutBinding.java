/*
 * Abstract base of a data binding for an error-state layout. It holds the root ConstraintLayout,
 * an icon, title and description texts and two buttons, plus the bound variables. Its static
 * methods inflate or bind the layout through the data binding library, which returns the concrete
 * subclass. That subclass owns dirty tracking and decides how each variable reaches the views.
 * title, description and onlyOpenButton are public fields written by the subclass; presenter and
 * error model sit behind getters.
 */
package app.ui.binding;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonButton;
import com.taldatix.measurementapp.common.view.CommonText;

import app.api2.Localizer;
import dialog.StyleSheet;

public abstract class ErrorLayoutBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout layout;
    @NonNull
    public final ImageView iconView;
    @NonNull
    public final CommonText descriptionText;
    @NonNull
    public final CommonButton primaryButton;
    @NonNull
    public final CommonButton secondaryButton;
    @NonNull
    public final CommonText titleText;
    /**
     * In the subclass shown, only whether this is null matters: it sets the visibility of the
     * secondary button and a spacer, and the title text itself comes from the error model.
     */
    public String title;
    public String description;
    /**
     * Boxed, so it may be null; the subclass unboxes null as false.
     */
    public Boolean onlyOpenButton;
    protected StyleSheet mPresenter;
    protected Localizer mErrorModel;

    public ErrorLayoutBinding(
            DataBindingComponent bindingComponent,
            View root,
            ConstraintLayout layout,
            ImageView iconView,
            CommonText descriptionText,
            CommonButton primaryButton,
            CommonButton secondaryButton,
            CommonText titleText) {
        // The 0 tells the base class that this binding observes no fields, so no change listeners
        // are registered for its variables.
        super(bindingComponent, root, 0);
        this.layout = layout;
        this.iconView = iconView;
        this.descriptionText = descriptionText;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.titleText = titleText;
    }

    /**
     * Subclasses store the presenter's style sheet; whether that triggers a rebind is up to them.
     */
    public abstract void setPresenter(@Nullable StyleSheet presenter);

    @Nullable
    public StyleSheet getPresenter() {
        return mPresenter;
    }

    public abstract void setErrorModel(@Nullable Localizer errorModel);

    @Nullable
    public Localizer getErrorModel() {
        return mErrorModel;
    }

    @NonNull
    public static ErrorLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Uses the app-wide default component and delegates to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ErrorLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates this layout and returns the binding that the library creates
        // for it.
        return ViewDataBinding.<ErrorLayoutBinding>inflateInternal(inflater, R.layout.view_default_resource_state_error, root, attachToRoot,
            component);
    }

    @NonNull
    public static ErrorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ErrorLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Same layout, inflated with no parent and not attached.
        return ViewDataBinding.<ErrorLayoutBinding>inflateInternal(inflater, R.layout.view_default_resource_state_error, null, false, component);
    }

    public static ErrorLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ErrorLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // The library checks the view against this layout ID and returns the subclass instance;
        // the cast relies on that instance extending this class.
        return (ErrorLayoutBinding) bind(component, view, R.layout.view_default_resource_state_error);
    }
}

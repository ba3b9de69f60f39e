/*
 * Abstract base of a data binding for a layout with a title and an icon. It holds the two views
 * and the public visible, theme and view model variables. Its static methods inflate or bind the
 * layout through the data binding library, which supplies the concrete subclass. The setters are
 * left abstract, so whether a change triggers a rebind depends on that subclass.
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
import androidx.appcompat.widget.AppCompatImageView;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonText;

import app.api2.Localizer;
import dialog.StyleSheet;

/**
 * Base for a title text with an icon image. In the subclass shown, visible controls the
 * container's visibility.
 */
public abstract class TextImageStateBinding extends ViewDataBinding {
    @NonNull
    public final CommonText titleText;
    @NonNull
    public final AppCompatImageView iconView;
    /**
     * Boxed, so it may be null; the subclass unboxes null as false.
     */
    public Boolean visible;
    /**
     * Written by the subclass's setTheme; the subclass shown only stores it.
     */
    public StyleSheet theme;
    /**
     * The subclass shown formats the title from it, and a null value clears the title.
     */
    public Localizer viewModel;

    public TextImageStateBinding(
            DataBindingComponent bindingComponent,
            View root,
            CommonText titleText,
            AppCompatImageView iconView) {
        // The 0 means no observed fields, so no listeners are attached to these variables.
        super(bindingComponent, root, 0);
        this.titleText = titleText;
        this.iconView = iconView;
    }

    public abstract void setViewModel(Localizer viewModel);

    public abstract void setTheme(StyleSheet theme);

    @NonNull
    public static TextImageStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Delegates with the app-wide default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TextImageStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns the binding the library creates for it.
        return ViewDataBinding.<TextImageStateBinding>inflateInternal(inflater, R.layout.view_friend_referral_empty_state, root, attachToRoot,
            component);
    }

    @NonNull
    public static TextImageStateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TextImageStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and does not attach.
        return ViewDataBinding.<TextImageStateBinding>inflateInternal(inflater, R.layout.view_friend_referral_empty_state, null, false, component);
    }

    public static TextImageStateBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static TextImageStateBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the library returning a binding that extends this class for this
        // layout ID.
        return (TextImageStateBinding) bind(component, view, R.layout.view_friend_referral_empty_state);
    }
}

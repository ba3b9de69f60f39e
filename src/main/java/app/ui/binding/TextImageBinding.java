/*
 * Binds a layout with a description text and an icon image. Its static methods inflate or bind the
 * layout through the data binding library, which returns the concrete subclass. The base only
 * keeps the two views, set once in the constructor.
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


/**
 * Base binding for a description text and an icon image; it declares no bound variables.
 */
public abstract class TextImageBinding extends ViewDataBinding {
    /**
     * Constant 0, set in the static block below; no code shown reads it.
     */
    public static final int NONE;
    @NonNull
    public final CommonText description;
    @NonNull
    public final AppCompatImageView iconView;

    static {
        NONE = 0;
    }

    public TextImageBinding(
            DataBindingComponent bindingComponent,
            View root,
            CommonText description,
            AppCompatImageView iconView) {
        // The 0 means no observed fields, so no change listeners are registered.
        super(bindingComponent, root, 0);
        this.description = description;
        this.iconView = iconView;
    }

    @NonNull
    public static TextImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Delegates with the app-wide default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TextImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns the binding the library creates for it.
        return ViewDataBinding.<TextImageBinding>inflateInternal(inflater, R.layout.item_poll_last_page, root, attachToRoot,
            component);
    }

    @NonNull
    public static TextImageBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TextImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and does not attach.
        return ViewDataBinding.<TextImageBinding>inflateInternal(inflater, R.layout.item_poll_last_page, null, false, component);
    }

    public static TextImageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static TextImageBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the library returning a binding that extends this class for this
        // layout ID.
        return (TextImageBinding) bind(component, view, R.layout.item_poll_last_page);
    }
}

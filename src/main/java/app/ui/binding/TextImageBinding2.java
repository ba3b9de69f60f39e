/*
 * Declares the data binding for the fragment_measurement_onboarding_page layout with title, image
 * and subtitle fields, and ItemTextImageBinding in this package extends it with the concrete
 * binding behavior. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to their component-taking twins, which call the library
 * with this layout id.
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


public abstract class TextImageBinding2 extends ViewDataBinding {

    /**
     * Set to 0 in the static block below and not read elsewhere in this class.
     */
    public static final int DEFAULT_FLAGS;
    @NonNull
    public final CommonText title;
    @NonNull
    public final AppCompatImageView image;
    @NonNull
    public final CommonText subtitle;

    public TextImageBinding2(@NonNull DataBindingComponent component, @NonNull View root, @NonNull CommonText title,
                             @NonNull AppCompatImageView image, @NonNull CommonText subtitle) {
        // A local field count of 0 tells the library that this binding observes no fields.
        super(component, root, 0);
        this.title = title;
        this.image = image;
        this.subtitle = subtitle;
    }

    static {
        DEFAULT_FLAGS = 0;
    }

    @NonNull
    public static TextImageBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TextImageBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // attachToRoot goes straight to the library rather than being handled by hand as in the
        // view bindings of this package.
        return ViewDataBinding.<TextImageBinding2>inflateInternal(inflater, R.layout.fragment_measurement_onboarding_page, root, attachToRoot,
            component);
    }

    @NonNull
    public static TextImageBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TextImageBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<TextImageBinding2>inflateInternal(inflater, R.layout.fragment_measurement_onboarding_page, null, false, component);
    }

    public static TextImageBinding2 bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static TextImageBinding2 bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes that the binding the library returns for this view and layout id is a
        // TextImageBinding2.
        return (TextImageBinding2) bind(component, view, R.layout.fragment_measurement_onboarding_page);
    }
}

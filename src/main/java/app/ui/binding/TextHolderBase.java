/*
 * Abstract data-binding holder for a layout with two CommonText views, primary and secondary.
 * Every inflate and bind overload targets the same layout, and the shorter ones fill in
 * DataBindingUtil's default component. The framework creates the concrete subclass, which passes
 * the two texts to this constructor.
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
import com.taldatix.measurementapp.common.view.CommonText;

public abstract class TextHolderBase extends ViewDataBinding {

    public static final int defaultFlags = 0;

    @NonNull
    public final CommonText primary;

    @NonNull
    public final CommonText secondary;

    public TextHolderBase(DataBindingComponent bindingComponent, View root, CommonText primary, CommonText secondary) {
        // The 0 is the count of observable local fields, so this layout tracks none.
        super(bindingComponent, root, 0);
        this.primary = primary;
        this.secondary = secondary;
    }

    @NonNull
    public static TextHolderBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TextHolderBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and builds the binding class that the data binding
        // framework maps to it. The TextHolderBase type argument relies on that class extending
        // this one.
        return ViewDataBinding.<TextHolderBase>inflateInternal(inflater, R.layout.item_shop_header, root, attachToRoot,
            component);
    }

    @NonNull
    public static TextHolderBase inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TextHolderBase inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<TextHolderBase>inflateInternal(inflater, R.layout.item_shop_header, null, false, component);
    }

    public static TextHolderBase bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static TextHolderBase bind(@NonNull View view, @Nullable Object component) {
        // For an already inflated view, the static bind looks up the binding for this layout id;
        // the cast fails with ClassCastException if the result is not a TextHolderBase.
        return (TextHolderBase) bind(component, view, R.layout.item_shop_header);
    }
}

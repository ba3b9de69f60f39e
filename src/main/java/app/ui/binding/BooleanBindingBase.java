package app.ui.binding;

import android.view.View;

import androidx.annotation.Nullable;

import app.api2.Localizer;
import databinding.BaseDataBinding;
import dialog.StyleSheet;

/**
 * Base for bindings driven by one Boolean plus a colour resolver and a string provider. Subclasses
 * unbox enabled themselves.
 */
public abstract class BooleanBindingBase extends BaseDataBinding {

    public Boolean enabled;
    @Nullable
    public StyleSheet colorResolver;
    @Nullable
    public Localizer stringProvider;

    public BooleanBindingBase(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setColorResolver(@Nullable StyleSheet colorResolver);
}

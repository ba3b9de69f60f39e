package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api2.Localizer;
import databinding.BaseDataBinding;
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey;
import dialog.StyleSheet;

/**
 * Shared fields for styled data bindings: colour key, colour resolver, string provider and label.
 * Subclasses own the dirty flags and the rebind logic.
 */
public abstract class BaseStyledBinding extends BaseDataBinding {

    @Nullable
    public CommonColorKey colorKey;
    @Nullable
    public StyleSheet colorResolver;
    @Nullable
    public Localizer stringProvider;
    @Nullable
    public String label;

    public BaseStyledBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}

/*
 * Abstract data binding for the prize-draw winner level header layout. It declares the colour key,
 * colour resolver, string provider and label values that a concrete subclass reads in its binding
 * pass. Its static inflate and bind factories pass that one layout id to the data binding runtime,
 * and they use DataBindingUtil's default component when the caller gives none.
 */
package app.ui.binding;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey;

import app.api2.Localizer;
import dialog.StyleSheet;

public abstract class BaseStyledBinding extends ViewDataBinding {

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

    @NonNull
    public static BaseStyledBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Delegates to the four-argument form with the default component, so a custom component is
        // used only when a caller passes one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BaseStyledBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<BaseStyledBinding>inflateInternal(inflater, R.layout.item_prize_draw_winner_level_header, root, attachToRoot,
            component);
    }

    @NonNull
    public static BaseStyledBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static BaseStyledBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and attachToRoot false, so the caller must add the returned root
        // to a view hierarchy itself.
        return ViewDataBinding.<BaseStyledBinding>inflateInternal(inflater, R.layout.item_prize_draw_winner_level_header, null, false, component);
    }

    public static BaseStyledBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static BaseStyledBinding bind(@NonNull View view, @Nullable Object component) {
        // The runtime looks up the binding by layout id, and the cast assumes the result is a
        // subclass of this type.
        return (BaseStyledBinding) bind(component, view, R.layout.item_prize_draw_winner_level_header);
    }
}

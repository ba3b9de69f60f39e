/*
 * Base data binding for item_prize_draw_winner_empty_view that holds a Localizer and a StyleSheet
 * in public fields and offers static inflate and bind overloads. The no-component overloads use
 * the default binding component, and every path casts the library's result to this type.
 */
package app.ui.binding;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.taldatix.measurementapp.R;

import dialog.StyleSheet;
import app.api2.Localizer;

public abstract class DialogStateBinding extends ViewDataBinding {

    /**
     * Public and mutable, with no setter here; nothing in this class reacts when it is reassigned.
     */
    public Localizer stringProvider;
    public StyleSheet colorResolver;

    /**
     * Forwards localFieldCount unchanged; stringProvider and colorResolver start null.
     */
    public DialogStateBinding(Object component, View root, int localFieldCount) {
        super(component, root, localFieldCount);
    }

    @NonNull
    public static DialogStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // Adds the inflated view to root when attachToRoot is true.
        return ViewDataBinding.<DialogStateBinding>inflateInternal(inflater, R.layout.item_prize_draw_winner_empty_view, root, attachToRoot,
            component);
    }

    @NonNull
    public static DialogStateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogStateBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates detached, leaving placement to the caller.
        return ViewDataBinding.<DialogStateBinding>inflateInternal(inflater, R.layout.item_prize_draw_winner_empty_view, null, false, component);
    }

    public static DialogStateBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogStateBinding bind(@NonNull View view, @Nullable Object component) {
        // Finds or creates the binding for a view already inflated from this layout.
        return (DialogStateBinding) bind(component, view, R.layout.item_prize_draw_winner_empty_view);
    }
}

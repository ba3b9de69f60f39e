/*
 * Declares the data binding for the item_prize_draw_date layout, with the card and title views as
 * fields, while the instance itself comes from the data binding library through inflateInternal or
 * bind. Every overload without a component argument substitutes
 * DataBindingUtil.getDefaultComponent() and forwards to its component-taking twin, so the layout
 * id and the component are handled only in the two methods that call the library.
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
import com.google.android.material.card.MaterialCardView;


public abstract class CardTextBinding3 extends ViewDataBinding {

    public static final int DEFAULT_FLAGS;
    @NonNull
    public final MaterialCardView card;
    @NonNull
    public final CommonText title;

    public CardTextBinding3(@NonNull DataBindingComponent component, @NonNull View root, @NonNull CommonText title,
                            @NonNull MaterialCardView card) {
        // A local field count of 0 tells the library that this binding observes no fields.
        super(component, root, 0);
        this.title = title;
        this.card = card;
    }

    static {
        DEFAULT_FLAGS = 0;
    }

    @NonNull
    public static CardTextBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CardTextBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // attachToRoot goes straight to the library here, unlike the view bindings in this
        // package, which attach by hand.
        return ViewDataBinding.<CardTextBinding3>inflateInternal(inflater, R.layout.item_prize_draw_date, root, attachToRoot,
            component);
    }

    @NonNull
    public static CardTextBinding3 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CardTextBinding3 inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<CardTextBinding3>inflateInternal(inflater, R.layout.item_prize_draw_date, null, false, component);
    }

    public static CardTextBinding3 bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CardTextBinding3 bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes that the binding the library returns for this view and layout id is a
        // CardTextBinding3.
        return (CardTextBinding3) bind(component, view, R.layout.item_prize_draw_date);
    }
}

/*
 * Base data binding for item_prize_draw_group: it holds six final view references set once by the
 * constructor and offers static inflate and bind entry points. Overloads without a component use
 * DataBindingUtil.getDefaultComponent(); those without a parent inflate detached, so the caller
 * must add the root view. CardFormBinding is a concrete subclass that supplies the views from its
 * mapped bindings array.
 */
package app.ui.binding;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonButton;
import com.taldatix.measurementapp.common.view.CommonText;
import com.google.android.material.card.MaterialCardView;


public abstract class CardLayoutBinding extends ViewDataBinding {

    /**
     * Used as the local field count in the constructor, so this binding observes no fields.
     */
    public static final int DEFAULT_INDEX = 0;
    @NonNull
    public final CommonButton referralButton;

    @NonNull
    public final CommonText emptyText;

    /**
     * Only stored here; nothing in this class adds children to it.
     */
    @NonNull
    public final LinearLayout items;

    @NonNull
    public final MaterialCardView card;

    @NonNull
    public final LinearLayout winnerContainer;

    @NonNull
    public final CommonText ribbon;

    /**
     * Argument order does not follow field order: card comes third and winnerContainer last.
     */
    public CardLayoutBinding(DataBindingComponent parent,
                             View root,
                             MaterialCardView card,
                             CommonText ribbon,
                             LinearLayout items,
                             CommonButton referralButton,
                             CommonText emptyText,
                             LinearLayout winnerContainer) {
        // Always passes DEFAULT_INDEX, which is 0, as the third ViewDataBinding argument.
        super(parent, root, DEFAULT_INDEX);
        this.card = card;
        this.ribbon = ribbon;
        this.items = items;
        this.referralButton = referralButton;
        this.emptyText = emptyText;
        this.winnerContainer = winnerContainer;
    }

    @NonNull
    public static CardLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Same as the four-argument form with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CardLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true the inflated layout is added to root before the binding is
        // returned.
        return ViewDataBinding.<CardLayoutBinding>inflateInternal(inflater, R.layout.item_prize_draw_group, root, attachToRoot,
            component);
    }

    @NonNull
    public static CardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CardLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Detached inflation: no parent is passed, so the root view gets no layout params from a
        // container until the caller adds it.
        return ViewDataBinding.<CardLayoutBinding>inflateInternal(inflater, R.layout.item_prize_draw_group, null, false, component);
    }

    public static CardLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CardLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        // Returns the binding tied to an existing view inflated from item_prize_draw_group, cast
        // to this base type.
        return (CardLayoutBinding) bind(component, view, R.layout.item_prize_draw_group);
    }
}

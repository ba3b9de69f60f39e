package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

import com.taldatix.measurementapp.common.view.CommonText;
import com.google.android.material.card.MaterialCardView;

import databinding.BaseDataBinding;
import databinding.BindingComponent;

/**
 * Base for data-bound card layouts with a single title. Subclasses supply the binding logic.
 */
public abstract class CardTextBinding3 extends BaseDataBinding {

    public static final int DEFAULT_FLAGS;
    @NonNull
    public final MaterialCardView card;
    @NonNull
    public final CommonText title;

    public CardTextBinding3(@NonNull BindingComponent component, @NonNull View root, @NonNull CommonText title,
                            @NonNull MaterialCardView card) {
        // The third argument is 0, the same value DEFAULT_FLAGS holds.
        super(component, root, 0);
        this.title = title;
        this.card = card;
    }

    static {
        DEFAULT_FLAGS = 0;
    }
}

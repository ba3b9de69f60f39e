package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import dialog.StyleSheet;
import app.api2.Localizer;

/**
 * Base over one CardView with text, flag, strings and screen-state variables. mFlag is a boxed
 * Boolean, so it can hold null as well as true and false.
 */
public abstract class CardTextBinding extends d0.d_2 {
    public Localizer mStrings;

    public StyleSheet mScreenState;

    public CharSequence mText;

    public Boolean mFlag;

    @NonNull
    public final CardView cardView;

    public CardTextBinding(d0.b_2 bindingComponent, View root, CardView cardView) {
        super(bindingComponent, root, 0);
        this.cardView = cardView;
    }

    public abstract void setText(CharSequence text);

    public abstract void setStrings(Localizer strings);

    public abstract void setScreenState(StyleSheet screenState);

    public abstract void setFlag(Boolean flag);
}

/*
 * Declares the data-binding shape for the item_locked_task layout: one card view and four bindable
 * variables (strings, a style sheet, a text and a flag) whose setters a concrete subclass
 * implements. The static inflate overloads build the binding from the layout through the library's
 * inflateInternal, and the bind overloads wrap a view that is already inflated. Overloads without
 * a component fall back to DataBindingUtil's default component. Callers set the variables after
 * creating the binding, and the subclass decides when the views refresh.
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
import androidx.cardview.widget.CardView;

import com.taldatix.measurementapp.R;

import dialog.StyleSheet;
import app.api2.Localizer;

public abstract class CardTextBinding extends ViewDataBinding {
    public Localizer mStrings;

    public StyleSheet mScreenState;

    public CharSequence mText;

    public Boolean mFlag;

    @NonNull
    public final CardView cardView;

    public CardTextBinding(DataBindingComponent bindingComponent, View root, CardView cardView) {
        // The 0 tells ViewDataBinding there are no observable fields to track, so changes reach
        // the views only through the setters.
        super(bindingComponent, root, 0);
        this.cardView = cardView;
    }

    public abstract void setText(CharSequence text);

    public abstract void setStrings(Localizer strings);

    public abstract void setScreenState(StyleSheet screenState);

    public abstract void setFlag(Boolean flag);

    @NonNull
    public static CardTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CardTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is false, root only supplies layout parameters and the card is not
        // added to it.
        return ViewDataBinding.<CardTextBinding>inflateInternal(inflater, R.layout.item_locked_task, root, attachToRoot,
            component);
    }

    @NonNull
    public static CardTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CardTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<CardTextBinding>inflateInternal(inflater, R.layout.item_locked_task, null, false, component);
    }

    public static CardTextBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static CardTextBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id selects which binding the library builds for the view, and the cast
        // expects that binding to be a CardTextBinding.
        return (CardTextBinding) bind(component, view, R.layout.item_locked_task);
    }
}

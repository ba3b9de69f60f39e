/*
 * Binds a LinearLayout root containing a MaterialCardView and a DatePicker. The inflate overloads
 * inflate the layout and hand the root to bind. bind finds both children by id, casts the root,
 * and throws naming the first missing child, so a returned holder has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.taldatix.measurementapp.R;

public final class DatePickerBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final DatePicker datePicker;

    private DatePickerBinding(
            @NonNull LinearLayout rootView,
            @NonNull MaterialCardView cardView,
            @NonNull DatePicker datePicker) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.datePicker = datePicker;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DatePickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Attachment is done through addView so that the inflater returns the layout root rather than
     * the parent. attachToParent true requires a non-null parent, else addView throws
     * NullPointerException.
     */
    @NonNull
    public static DatePickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.field_date, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * card_view is checked before date_picker, so if both are missing only card_view is reported.
     * The card_view id is also used by CardInfoBinding and FilterFormBinding, but the lookup only
     * searches this root.
     */
    @NonNull
    public static DatePickerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.card_view;
            MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.date_picker;
            DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
            if (datePicker == null) {
                break missingId;
            }

            return new DatePickerBinding((LinearLayout) rootView, cardView, datePicker);
        }
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}

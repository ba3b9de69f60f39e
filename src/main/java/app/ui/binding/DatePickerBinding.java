package app.ui.binding;

import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.material.card.MaterialCardView;

/**
 * Holds a DatePicker and the card around it, fixed at construction.
 */
public final class DatePickerBinding implements Y0.a_2 {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final DatePicker datePicker;

    public DatePickerBinding(
            @NonNull LinearLayout rootView,
            @NonNull MaterialCardView cardView,
            @NonNull DatePicker datePicker) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.datePicker = datePicker;
    }

    /**
     * Returns the outer LinearLayout, not the card.
     */
    @Override
    @NonNull
    public final View b() {
        return rootView;
    }
}

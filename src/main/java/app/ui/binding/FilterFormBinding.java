package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;

import com.taldatix.measurementapp.common.view.CommonButton;
import com.taldatix.measurementapp.common.view.CommonText;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the filter form's thirteen views: input, rating, chips, scroll area, texts and submit
 * button. All are final, so a new layout needs a new binding.
 */
public final class FilterFormBinding implements Y0.a_2 {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final TextInputLayout inputLayout;

    @NonNull
    public final MaterialAutoCompleteTextView autoCompleteField;

    @NonNull
    public final CommonText firstText;

    @NonNull
    public final CommonText secondText;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final AppCompatRatingBar ratingBar;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final CommonText thirdText;

    @NonNull
    public final ChipGroup chipGroup;

    @NonNull
    public final CommonButton submitButton;

    @NonNull
    public final CommonText footerText;

    /**
     * firstText, secondText, thirdText and footerText are all CommonText, so passing them out of
     * order compiles yet binds the wrong text. Keep this order, which also matches the field
     * order.
     */
    public FilterFormBinding(
            @NonNull LinearLayout rootView,
            @NonNull MaterialCardView cardView,
            @NonNull TextInputLayout inputLayout,
            @NonNull MaterialAutoCompleteTextView autoCompleteField,
            @NonNull CommonText firstText,
            @NonNull CommonText secondText,
            @NonNull ImageView iconView,
            @NonNull AppCompatRatingBar ratingBar,
            @NonNull ScrollView scrollView,
            @NonNull CommonText thirdText,
            @NonNull ChipGroup chipGroup,
            @NonNull CommonButton submitButton,
            @NonNull CommonText footerText) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.inputLayout = inputLayout;
        this.autoCompleteField = autoCompleteField;
        this.firstText = firstText;
        this.secondText = secondText;
        this.iconView = iconView;
        this.ratingBar = ratingBar;
        this.scrollView = scrollView;
        this.thirdText = thirdText;
        this.chipGroup = chipGroup;
        this.submitButton = submitButton;
        this.footerText = footerText;
    }

    /**
     * Returns the LinearLayout passed as rootView, not cardView or scrollView.
     */
    @Override
    @NonNull
    public final View b() {
        return rootView;
    }
}

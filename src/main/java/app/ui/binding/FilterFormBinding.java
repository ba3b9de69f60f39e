/*
 * Maps one inflated form layout onto typed fields. Callers use either inflate overload, which
 * inflates the layout and delegates to bind, or call bind on a root they inflated themselves. bind
 * resolves the twelve children in a fixed order and builds the holder only when every one is
 * found. At the first missing child it throws with that child's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonButton;
import com.taldatix.measurementapp.common.view.CommonText;

/**
 * Holds the survey feedback form's views: icon, texts, rating bar, category picker, status chips
 * and submit button, inside a card and a scroll area. All are final, so a new layout needs a new
 * binding.
 */
public final class FilterFormBinding implements ViewBinding {
    /**
     * The root passed to bind is cast to LinearLayout, so a layout with a different root type
     * fails with ClassCastException rather than the missing-view message.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final CommonText footerText;

    @NonNull
    public final CommonText firstText;

    @NonNull
    public final AppCompatRatingBar ratingBar;

    @NonNull
    public final CommonText categoryTitle;

    /**
     * categoryPicker and categoryPickerText are looked up independently by their own ids. bind
     * does not check that the text view is the one inside the input layout, only that both exist
     * under the root.
     */
    @NonNull
    public final TextInputLayout categoryPicker;

    @NonNull
    public final MaterialAutoCompleteTextView categoryPickerText;

    @NonNull
    public final CommonText thirdText;

    @NonNull
    public final ChipGroup chipGroup;

    @NonNull
    public final CommonButton submitButton;

    private FilterFormBinding(
            @NonNull LinearLayout rootView,
            @NonNull MaterialCardView cardView,
            @NonNull ScrollView scrollView,
            @NonNull ImageView icon,
            @NonNull CommonText footerText,
            @NonNull CommonText firstText,
            @NonNull AppCompatRatingBar ratingBar,
            @NonNull CommonText categoryTitle,
            @NonNull TextInputLayout categoryPicker,
            @NonNull MaterialAutoCompleteTextView categoryPickerText,
            @NonNull CommonText thirdText,
            @NonNull ChipGroup chipGroup,
            @NonNull CommonButton submitButton) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.scrollView = scrollView;
        this.icon = icon;
        this.footerText = footerText;
        this.firstText = firstText;
        this.ratingBar = ratingBar;
        this.categoryTitle = categoryTitle;
        this.categoryPicker = categoryPicker;
        this.categoryPickerText = categoryPickerText;
        this.thirdText = thirdText;
        this.chipGroup = chipGroup;
        this.submitButton = submitButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached: without a parent the root gets no parent layout params, and the caller
     * must add it to a hierarchy.
     */
    @NonNull
    public static FilterFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent lends layout params to the inflater, and attachment is left to addView. That way
     * the view handed to bind is the form's own root, not the parent the inflater would return
     * when attaching. attachToParent true with a null parent throws NullPointerException from
     * addView.
     */
    @NonNull
    public static FilterFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_survey_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id always names the lookup in progress, so a break leaves it pointing at the missing child.
     * For example, if rating_bar is absent, card_view, scroll_view, icon, footer_text and
     * first_text are found, id becomes rating_bar, the lookup returns null, and the exception
     * names rating_bar. The six later children are never searched.
     */
    @NonNull
    public static FilterFormBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.card_view;
            MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            // footer_text and card_view are ids also used by other holders in this package.
            // Because the search is confined to this root, views with the same id in other layouts
            // are never matched.
            id = R.id.footer_text;
            CommonText footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = R.id.first_text;
            CommonText firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = R.id.rating_bar;
            AppCompatRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
            if (ratingBar == null) {
                break missingId;
            }

            id = R.id.category_title;
            CommonText categoryTitle = ViewBindings.findChildViewById(rootView, id);
            if (categoryTitle == null) {
                break missingId;
            }

            id = R.id.category_picker;
            TextInputLayout categoryPicker = ViewBindings.findChildViewById(rootView, id);
            if (categoryPicker == null) {
                break missingId;
            }

            id = R.id.category_picker_text;
            MaterialAutoCompleteTextView categoryPickerText = ViewBindings.findChildViewById(rootView, id);
            if (categoryPickerText == null) {
                break missingId;
            }

            id = R.id.third_text;
            CommonText thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            id = R.id.chip_group;
            ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
            if (chipGroup == null) {
                break missingId;
            }

            id = R.id.submit_button;
            CommonButton submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order. footerText, firstText,
            // categoryTitle and thirdText are all CommonText, so swapping any two would still
            // compile and store the wrong view.
            return new FilterFormBinding((LinearLayout) rootView, cardView, scrollView, icon, footerText, firstText, ratingBar, categoryTitle, categoryPicker, categoryPickerText, thirdText, chipGroup, submitButton);
        }
        // getResourceName converts the numeric id into its full resource name, giving a readable
        // message.
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}

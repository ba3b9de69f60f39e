/*
 * Binds the progress_card layout without data binding. inflate always inflates the card detached,
 * attaches it to parent if asked, and passes it to bind. bind finds the subtitle text, the rating
 * value text and the progress bar by id. It stops with a NullPointerException that names the first
 * id it cannot find. The binding only holds these references and changes nothing on the views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonProgressBar;
import com.taldatix.measurementapp.common.view.CommonText;

/**
 * The card is the root here with no outer layout around it, so getRoot() returns the card itself.
 */
public final class ProgressCardBinding2 implements ViewBinding {
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final CommonText subtitleText;

    /**
     * This field and subtitleText are both CommonText, so only their ids keep them apart, and the
     * constructor relies on bind passing them in the same order.
     */
    @NonNull
    public final CommonText optionRatingValue;

    @NonNull
    public final CommonProgressBar ratingProgress;

    private ProgressCardBinding2(
            @NonNull MaterialCardView rootView,
            @NonNull CommonText subtitleText,
            @NonNull CommonText optionRatingValue,
            @NonNull CommonProgressBar ratingProgress) {
        this.rootView = rootView;
        this.subtitleText = subtitleText;
        this.optionRatingValue = optionRatingValue;
        this.ratingProgress = ratingProgress;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressCardBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgressCardBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by hand after inflating so the returned root is always the card;
        // attachToParent true with a null parent throws.
        View root = inflater.inflate(R.layout.progress_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressCardBinding2 bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Each id is assigned before its lookup so the failure path below can report it.
            id = R.id.subtitle_text;
            CommonText subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.option_rating_value;
            CommonText optionRatingValue = ViewBindings.findChildViewById(rootView, id);
            if (optionRatingValue == null) {
                break missingId;
            }

            id = R.id.rating_progress;
            CommonProgressBar ratingProgress = ViewBindings.findChildViewById(rootView, id);
            if (ratingProgress == null) {
                break missingId;
            }

            // The cast requires the inflated root to be a MaterialCardView.
            return new ProgressCardBinding2((MaterialCardView) rootView, subtitleText, optionRatingValue, ratingProgress);
        }
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}

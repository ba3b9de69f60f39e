package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.taldatix.measurementapp.common.view.CommonButton;
import com.taldatix.measurementapp.common.view.CommonProgressBar;
import com.taldatix.measurementapp.common.view.CommonText;
import com.google.android.material.card.MaterialCardView;

import viewbinding.ViewBinding;

/**
 * Holds the views of a card with an image, a progress bar and a button. The card is the root.
 */
public final class CardProgressBinding implements ViewBinding {
    @NonNull
    public final MaterialCardView card;
    @NonNull
    public final CommonText caption;
    @NonNull
    public final CommonButton button;
    @NonNull
    public final ImageView image;
    @NonNull
    public final CommonProgressBar progress;
    @NonNull
    public final CommonText subtitle;
    @NonNull
    public final CommonText title;

    /**
     * The constructor order differs from the field order. Title, subtitle and caption are all
     * CommonText, so swapped arguments compile but bind the wrong views.
     */
    public CardProgressBinding(@NonNull MaterialCardView card,
                               @NonNull ImageView image,
                               @NonNull CommonButton button,
                               @NonNull CommonText title,
                               @NonNull CommonText subtitle,
                               @NonNull CommonProgressBar progress,
                               @NonNull CommonText caption) {
        this.card = card;
        this.image = image;
        this.button = button;
        this.title = title;
        this.subtitle = subtitle;
        this.progress = progress;
        this.caption = caption;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.card;
    }
}

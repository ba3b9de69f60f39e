/*
 * Holds five views of a switch card and returns the card as the root; there is no inflate or bind,
 * so callers find the views themselves and pass them to the public constructor.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.taldatix.measurementapp.common.view.CommonSwitch;
import com.taldatix.measurementapp.common.view.CommonText;
import com.google.android.material.card.MaterialCardView;

public final class CardSwitchBinding2 implements ViewBinding {
    @NonNull
    public final MaterialCardView card;
    @NonNull
    public final AppCompatImageView image;
    @NonNull
    public final CommonText subtitle;
    @NonNull
    public final CommonText title;
    @NonNull
    public final CommonSwitch toggle;

    /**
     * The parameters come in the order card, toggle, image, title, subtitle, which differs from
     * the field order, and title and subtitle share a type, so swapping those two arguments
     * compiles without complaint.
     */
    public CardSwitchBinding2(@NonNull MaterialCardView card,
                              @NonNull CommonSwitch toggle,
                              @NonNull AppCompatImageView image,
                              @NonNull CommonText title,
                              @NonNull CommonText subtitle) {
        this.card = card;
        this.toggle = toggle;
        this.image = image;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.card;
    }
}

package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

import com.taldatix.measurementapp.common.view.CommonProgressBar;
import com.taldatix.measurementapp.common.view.CommonText;
import com.google.android.material.card.MaterialCardView;

/**
 * The card is the root here with no outer layout around it, so b() returns the card itself.
 */
public final class ProgressCardBinding2 implements Y0.a_2 {
    @NonNull
    public final MaterialCardView card;

    @NonNull
    public final CommonText titleText;

    @NonNull
    public final CommonText subtitleText;

    @NonNull
    public final CommonProgressBar progressBar;

    public ProgressCardBinding2(@NonNull MaterialCardView card, @NonNull CommonText titleText,
            @NonNull CommonText subtitleText, @NonNull CommonProgressBar progressBar) {
        this.card = card;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public View b() {
        return card;
    }
}

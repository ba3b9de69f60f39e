package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.taldatix.measurementapp.common.view.CommonText;

/**
 * Holds a card's title, subtitle, icon and footer inside a LinearLayout.
 */
public final class CardInfoBinding implements Y0.a_2 {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final CommonText titleText;

    @NonNull
    public final CommonText subtitleText;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final CommonText footerText;

    /**
     * Three parameters are CommonText: title, subtitle and footer. A misordered call still
     * compiles, so keep this order.
     */
    public CardInfoBinding(
            @NonNull LinearLayout rootView,
            @NonNull CommonText titleText,
            @NonNull CommonText subtitleText,
            @NonNull ImageView iconView,
            @NonNull CardView cardView,
            @NonNull CommonText footerText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconView = iconView;
        this.cardView = cardView;
        this.footerText = footerText;
    }

    /**
     * Returns the LinearLayout, not cardView.
     */
    @Override
    @NonNull
    public final View b() {
        return rootView;
    }
}

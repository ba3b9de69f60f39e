/*
 * Holds a MaterialCardView root with a title, an inner MaterialCardView and a ShapeableImageView,
 * built only through the public constructor since there is no inflate or bind.
 */
package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;

import com.taldatix.measurementapp.common.view.CommonText;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

public final class DoubleCardBinding implements ViewBinding {

    @NonNull
    public final MaterialCardView rootView;

    @NonNull
    public final CommonText titleText;

    @NonNull
    public final ShapeableImageView imageView;

    @NonNull
    public final MaterialCardView cardView;

    /**
     * rootView and cardView share a type, so swapping them still compiles. imageView comes last
     * here although it is declared before cardView.
     */
    public DoubleCardBinding(
            @NonNull MaterialCardView rootView,
            @NonNull CommonText titleText,
            @NonNull MaterialCardView cardView,
            @NonNull ShapeableImageView imageView) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.cardView = cardView;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}

/*
 * Plain holder for a card root with its image, title, value and description views. Unlike the
 * holders that inflate and bind, it is built through its public constructor from views the caller
 * already has, and nothing checks that they belong to the card.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.taldatix.measurementapp.common.view.CommonText;
import com.google.android.material.card.MaterialCardView;

public final class InfoCardBinding implements ViewBinding {
    
    @NonNull
    public final MaterialCardView rootView;
    
    @NonNull
    public final AppCompatImageView imageView;
    @NonNull
    public final CommonText titleText;
    @NonNull
    public final CommonText valueText;
    @NonNull
    public final CommonText descriptionText;

    public InfoCardBinding(
            @NonNull MaterialCardView rootView,
            @NonNull AppCompatImageView imageView,
            @NonNull CommonText titleText,
            @NonNull CommonText valueText,
            @NonNull CommonText descriptionText) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.titleText = titleText;
        this.valueText = valueText;
        this.descriptionText = descriptionText;
    }

    @NonNull
    @Override
    public final View getRoot() {
        return rootView;
    }

}

package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.taldatix.measurementapp.common.view.CommonText;
import com.google.android.material.card.MaterialCardView;

import viewbinding.ViewBinding;

/**
 * Card with an image, a title and a description. The card is the root returned by getRoot.
 */
public final class ImageCardBinding2 implements ViewBinding {
    
    @NonNull
    public final MaterialCardView rootView;
    
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final CommonText titleText;
    @NonNull
    public final CommonText descriptionText;

    /**
     * Stores the views as given; none may be null.
     */
    public ImageCardBinding2(
            @NonNull MaterialCardView rootView,
            @NonNull ImageView imageView,
            @NonNull CommonText titleText,
            @NonNull CommonText descriptionText) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
    }

    @NonNull
    @Override
    public final View getRoot() {
        return rootView;
    }

}

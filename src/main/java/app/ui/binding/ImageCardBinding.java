/*
 * Holds a FrameLayout root with a ShapeableImageView and an AppCompatImageView badge, built only
 * through the public constructor. It performs no lookups and no checks, so the caller decides
 * which views fill the fields; getRoot returns the FrameLayout as a plain View.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.imageview.ShapeableImageView;

public final class ImageCardBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ShapeableImageView shapeImage;

    @NonNull
    public final AppCompatImageView badgeImage;

    public ImageCardBinding(
            @NonNull FrameLayout rootView,
            @NonNull ShapeableImageView shapeImage,
            @NonNull AppCompatImageView badgeImage) {
        this.rootView = rootView;
        this.shapeImage = shapeImage;
        this.badgeImage = badgeImage;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}

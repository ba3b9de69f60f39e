/*
 * Wraps an already built header row and exposes only its LinearLayoutCompat root; it offers no
 * inflate or bind.
 */
package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;

import com.taldatix.measurementapp.common.view.CommonText;
import com.google.android.material.imageview.ShapeableImageView;


public final class HeaderBinding implements ViewBinding {

    @NonNull
    public final LinearLayoutCompat rootView;

    /**
     * getRoot() always returns the LinearLayoutCompat passed first; no other view is kept as a field.
     */
    public HeaderBinding(@NonNull LinearLayoutCompat rootView,
                         @NonNull CommonText caption,
                         @NonNull CardView cardView,
                         @NonNull CommonText trialText,
                         @NonNull CommonText userName,
                         @NonNull ShapeableImageView userPhoto) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        // Returned as View, so callers wanting the LinearLayoutCompat read the rootView field
        // instead.
        return this.rootView;
    }
}

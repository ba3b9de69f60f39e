package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;

import com.taldatix.measurementapp.common.view.CommonText;
import com.google.android.material.imageview.ShapeableImageView;

import Y0.a_2;

/**
 * Exposes only its root view.
 */
public final class HeaderBinding implements a_2 {

    @NonNull
    public final LinearLayoutCompat rootView;

    /**
     * b() always returns the LinearLayoutCompat passed first; no other view is kept as a field.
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
    public final View b() {
        return this.rootView;
    }
}

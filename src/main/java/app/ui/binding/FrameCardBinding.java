package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taldatix.measurementapp.common.view.CommonText;
import com.google.android.material.card.MaterialCardView;

import viewbinding.ViewBinding;

/**
 * Holds the views of a card layout wrapped in a FrameLayout. The outer frame, not the card, is the
 * root.
 */
public final class FrameCardBinding implements ViewBinding {
    @NonNull
    public final FrameLayout frame;
    @NonNull
    public final MaterialCardView card;
    @NonNull
    public final CommonText caption;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final FrameLayout overlay;
    @NonNull
    public final AppCompatImageView badge;
    @NonNull
    public final Flow flow;
    @NonNull
    public final AppCompatImageView image;
    @NonNull
    public final CommonText subtitle;
    @NonNull
    public final CommonText title;

    /**
     * Ten views are passed by position in an order unlike the field order. Frame and overlay,
     * image and badge, and title, subtitle and caption each share a type, so a misordered call
     * still compiles.
     */
    public FrameCardBinding(@NonNull FrameLayout frame,
                            @NonNull FrameLayout overlay,
                            @NonNull AppCompatImageView image,
                            @NonNull CommonText title,
                            @NonNull MaterialCardView card,
                            @NonNull CommonText subtitle,
                            @NonNull AppCompatImageView badge,
                            @NonNull CommonText caption,
                            @NonNull ConstraintLayout container,
                            @NonNull Flow flow) {
        this.frame = frame;
        this.overlay = overlay;
        this.image = image;
        this.title = title;
        this.card = card;
        this.subtitle = subtitle;
        this.badge = badge;
        this.caption = caption;
        this.container = container;
        this.flow = flow;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.frame;
    }
}

/*
 * Holds references to the views of a scrolling report screen: an icon, a title, two cards with
 * their containers, value, label and caption texts, and primary and secondary buttons. Instances
 * come only from the public constructor, which stores the eleven child views and the ScrollView
 * root it is given. There is no inflate or bind factory and no data binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ReportLayoutBinding implements ViewBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView iconView;

    @NonNull
    public final com.taldatix.measurementapp.common.view.CommonText titleText;

    @NonNull
    public final com.google.android.material.card.MaterialCardView firstCard;

    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat firstContainer;

    @NonNull
    public final com.taldatix.measurementapp.common.view.CommonText valueText;

    @NonNull
    public final com.google.android.material.card.MaterialCardView secondCard;

    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat secondContainer;

    @NonNull
    public final com.taldatix.measurementapp.common.view.CommonButton primaryButton;

    @NonNull
    public final com.taldatix.measurementapp.common.view.CommonText labelText;

    @NonNull
    public final com.taldatix.measurementapp.common.view.CommonText captionText;

    @NonNull
    public final com.taldatix.measurementapp.common.view.CommonButton secondaryButton;
    /**
     * Declared last but set first in the constructor; getRoot returns it.
     */
    @NonNull
    public final ScrollView rootView;

    /**
     * No check is made that the views belong to rootView, so callers must pass them from the same
     * inflated tree for the references to agree.
     */
    public ReportLayoutBinding(@NonNull ScrollView rootView,
        @NonNull androidx.appcompat.widget.AppCompatImageView iconView,
        @NonNull com.taldatix.measurementapp.common.view.CommonText titleText,
        @NonNull com.google.android.material.card.MaterialCardView firstCard,
        @NonNull androidx.appcompat.widget.LinearLayoutCompat firstContainer,
        @NonNull com.taldatix.measurementapp.common.view.CommonText valueText,
        @NonNull com.google.android.material.card.MaterialCardView secondCard,
        @NonNull androidx.appcompat.widget.LinearLayoutCompat secondContainer,
        @NonNull com.taldatix.measurementapp.common.view.CommonButton primaryButton,
        @NonNull com.taldatix.measurementapp.common.view.CommonText labelText,
        @NonNull com.taldatix.measurementapp.common.view.CommonText captionText,
        @NonNull com.taldatix.measurementapp.common.view.CommonButton secondaryButton) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.titleText = titleText;
        this.firstCard = firstCard;
        this.firstContainer = firstContainer;
        this.valueText = valueText;
        this.secondCard = secondCard;
        this.secondContainer = secondContainer;
        this.primaryButton = primaryButton;
        this.labelText = labelText;
        this.captionText = captionText;
        this.secondaryButton = secondaryButton;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Widened to View, the return type that ViewBinding declares.
        return rootView;
    }

}

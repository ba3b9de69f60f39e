package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taldatix.measurementapp.common.view.CommonText;
import com.google.android.material.card.MaterialCardView;

import Y0.a_2;

/**
 * Holds sixteen views under a LinearLayout root, among them a ScrollView, a ConstraintLayout, two
 * cards and several texts and images.
 */
public final class LargeFormBinding implements a_2 {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final AppCompatImageButton buttonClose;

    @NonNull
    public final MaterialCardView card1;

    @NonNull
    public final MaterialCardView card2;

    @NonNull
    public final CommonText caption;

    @NonNull
    public final CommonText caption2;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final AppCompatImageView imageCoin1;

    @NonNull
    public final ConstraintLayout imageLayout;

    @NonNull
    public final AppCompatImageView imageLogo;

    @NonNull
    public final CommonText label;

    @NonNull
    public final CommonText label1;


    @NonNull
    public final AppCompatImageView meterIcon;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final CommonText title1;

    @NonNull
    public final CommonText title2;

    /**
     * All sixteen views are required. Argument order differs from field declaration order, so
     * callers must follow the constructor's order: imageCoin1 comes third and caption last.
     */
    public LargeFormBinding(@NonNull LinearLayout rootView,
                            @NonNull AppCompatImageButton buttonClose,
                            @NonNull AppCompatImageView imageCoin1,
                            @NonNull AppCompatImageView imageLogo,
                            @NonNull MaterialCardView card1,
                            @NonNull CommonText caption2,
                            @NonNull CommonText label,
                            @NonNull ScrollView scrollView,
                            @NonNull LinearLayout contentLayout,
                            @NonNull CommonText label1,
                            @NonNull ConstraintLayout imageLayout,
                            @NonNull CommonText title1,
                            @NonNull AppCompatImageView meterIcon,
                            @NonNull MaterialCardView card2,
                            @NonNull CommonText title2,
                            @NonNull CommonText caption) {
        this.rootView = rootView;
        this.buttonClose = buttonClose;
        this.imageCoin1 = imageCoin1;
        this.imageLogo = imageLogo;
        this.card1 = card1;
        this.caption2 = caption2;
        this.label = label;
        this.scrollView = scrollView;
        this.contentLayout = contentLayout;
        this.label1 = label1;
        this.imageLayout = imageLayout;
        this.title1 = title1;
        this.meterIcon = meterIcon;
        this.card2 = card2;
        this.title2 = title2;
        this.caption = caption;
    }

    /**
     * Returns the outer LinearLayout, not scrollView or contentLayout.
     */
    @Override
    @NonNull
    public final View b() {
        return this.rootView;
    }
}

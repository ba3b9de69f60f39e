package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.taldatix.measurementapp.common.view.CommonProgressBar;
import com.taldatix.measurementapp.common.view.CommonText;
import com.google.android.material.card.MaterialCardView;

/**
 * Loading screen with an animation, two icons, a progress bar and several texts. b() returns the
 * ConstraintLayout root.
 */
public final class LoadingScreenBinding implements Y0.a_2 {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final LottieAnimationView animation;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final CommonProgressBar progressBar;

    @NonNull
    public final CommonText titleText;

    @NonNull
    public final CommonText subtitleText;

    @NonNull
    public final AppCompatImageView secondaryIcon;

    @NonNull
    public final CommonText detailText;

    /**
     * All twelve views must be supplied, but only eight are kept: both icon backgrounds,
     * indicatorText and subtitleSecondary are not reachable afterwards. The five CommonText
     * arguments are positional, so their order matters.
     */
    public LoadingScreenBinding(@NonNull ConstraintLayout root,
            @NonNull LottieAnimationView animation, @NonNull AppCompatImageView icon,
            @NonNull MaterialCardView iconPrimaryBackground,
            @NonNull MaterialCardView iconSecondaryBackground,
            @NonNull CommonProgressBar progressBar, @NonNull CommonText titleText,
            @NonNull CommonText subtitleText, @NonNull CommonText indicatorText,
            @NonNull AppCompatImageView secondaryIcon, @NonNull CommonText detailText,
            @NonNull CommonText subtitleSecondary) {
        this.root = root;
        this.animation = animation;
        this.icon = icon;
        this.progressBar = progressBar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.secondaryIcon = secondaryIcon;
        this.detailText = detailText;
    }

    @Override
    @NonNull
    public View b() {
        return root;
    }
}

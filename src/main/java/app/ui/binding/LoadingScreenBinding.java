/*
 * Binds the view_dashboard_measurement_info layout without data binding. inflate always inflates
 * detached, then adds the root to parent when asked, and hands the root to bind. bind looks up the
 * eleven child views one by one in a fixed order. At the first id it cannot find, it throws a
 * NullPointerException naming that id's resource. Only a fully found set reaches the private
 * constructor, so every field of a returned binding refers to a real view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.card.MaterialCardView;
import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonProgressBar;
import com.taldatix.measurementapp.common.view.CommonText;

/**
 * Dashboard measurement info: a prize-draw card with its chest animation, ribbon and texts, and a
 * measurement card with a progress bar. getRoot() returns the ConstraintLayout root.
 */
public final class LoadingScreenBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialCardView cardZenreRix;

    @NonNull
    public final CommonText zenreRixTitle;

    @NonNull
    public final LottieAnimationView animation;

    @NonNull
    public final AppCompatImageView prizeRibbonImage;

    @NonNull
    public final CommonText zenreRixPrize;

    @NonNull
    public final CommonText subtitleText;

    @NonNull
    public final MaterialCardView cardMeasurement;

    @NonNull
    public final CommonText scoreTitle;

    @NonNull
    public final AppCompatImageView boostLock;

    @NonNull
    public final CommonProgressBar progressBar;

    @NonNull
    public final CommonText detailText;

    /**
     * The constructor is private, so a binding can only come from bind; its argument order follows
     * the lookup order in bind.
     */
    private LoadingScreenBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull MaterialCardView cardZenreRix,
            @NonNull CommonText zenreRixTitle,
            @NonNull LottieAnimationView animation,
            @NonNull AppCompatImageView prizeRibbonImage,
            @NonNull CommonText zenreRixPrize,
            @NonNull CommonText subtitleText,
            @NonNull MaterialCardView cardMeasurement,
            @NonNull CommonText scoreTitle,
            @NonNull AppCompatImageView boostLock,
            @NonNull CommonProgressBar progressBar,
            @NonNull CommonText detailText) {
        this.rootView = rootView;
        this.cardZenreRix = cardZenreRix;
        this.zenreRixTitle = zenreRixTitle;
        this.animation = animation;
        this.prizeRibbonImage = prizeRibbonImage;
        this.zenreRixPrize = zenreRixPrize;
        this.subtitleText = subtitleText;
        this.cardMeasurement = cardMeasurement;
        this.scoreTitle = scoreTitle;
        this.boostLock = boostLock;
        this.progressBar = progressBar;
        this.detailText = detailText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoadingScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root gets no layout parameters from a parent until it is added
        // somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoadingScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false and adding the view by hand keeps the inflated root as the returned view;
        // with attachToParent true, parent must not be null or addView throws.
        View root = inflater.inflate(R.layout.view_dashboard_measurement_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoadingScreenBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before searching, so when the block is left early, id still holds
        // the id that failed and the message below can name it.
        missingId: {
            id = R.id.card_zenre_rix;
            // findChildViewById searches below rootView for the id, and a null result means the
            // layout has no view under that id.
            MaterialCardView cardZenreRix = ViewBindings.findChildViewById(rootView, id);
            if (cardZenreRix == null) {
                break missingId;
            }

            id = R.id.zenre_rix_title;
            CommonText zenreRixTitle = ViewBindings.findChildViewById(rootView, id);
            if (zenreRixTitle == null) {
                break missingId;
            }

            // The generic lookup casts on assignment, so a view of another type under this id
            // throws ClassCastException rather than reaching the missing-id path.
            id = R.id.animation;
            LottieAnimationView animation = ViewBindings.findChildViewById(rootView, id);
            if (animation == null) {
                break missingId;
            }

            id = R.id.prize_ribbon_image;
            AppCompatImageView prizeRibbonImage = ViewBindings.findChildViewById(rootView, id);
            if (prizeRibbonImage == null) {
                break missingId;
            }

            id = R.id.zenre_rix_prize;
            CommonText zenreRixPrize = ViewBindings.findChildViewById(rootView, id);
            if (zenreRixPrize == null) {
                break missingId;
            }

            id = R.id.subtitle_text;
            CommonText subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // The second card's views are searched from rootView, not from this card, so each
            // needs an id that is distinct across the whole layout to be found reliably.
            id = R.id.card_measurement;
            MaterialCardView cardMeasurement = ViewBindings.findChildViewById(rootView, id);
            if (cardMeasurement == null) {
                break missingId;
            }

            id = R.id.score_title;
            CommonText scoreTitle = ViewBindings.findChildViewById(rootView, id);
            if (scoreTitle == null) {
                break missingId;
            }

            id = R.id.boost_lock;
            AppCompatImageView boostLock = ViewBindings.findChildViewById(rootView, id);
            if (boostLock == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            CommonProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.detail_text;
            CommonText detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            // The cast succeeds only when the layout's root is a ConstraintLayout; bind does not
            // check this beforehand.
            return new LoadingScreenBinding((ConstraintLayout) rootView, cardZenreRix, zenreRixTitle, animation, prizeRibbonImage, zenreRixPrize, subtitleText, cardMeasurement, scoreTitle, boostLock, progressBar, detailText);
        }
        // getResourceName turns the numeric id into its full package:type/name form for the
        // exception message.
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}

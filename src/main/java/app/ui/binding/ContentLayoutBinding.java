/*
 * Inflates or wraps the content_layout layout and exposes sixteen of its views as final fields,
 * with a LinearLayoutCompat root returned by getRoot. Both inflate overloads end in bind, which
 * searches for each required view by id in a fixed order and constructs the binding only after all
 * sixteen are found. A missing view stops the search at that id, and the NullPointerException
 * thrown names it by resource name, so a layout edit that removes or renames any of these ids
 * fails at bind time.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonText;

/**
 * Holds the views of a prize row rooted at a LinearLayoutCompat: the crown, the prize image, the
 * reward with its coin, the progress container and the dividers around them.
 */
public final class ContentLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final FrameLayout crownContainer;

    @NonNull
    public final AppCompatImageView crownImage;

    @NonNull
    public final CommonText crownText;

    @NonNull
    public final ConstraintLayout progressContainer;

    /**
     * The five fields typed as plain View, from separator through border, accept any widget
     * carrying their id, since no narrower cast is applied to them.
     */
    @NonNull
    public final View separator;

    @NonNull
    public final View divider;

    @NonNull
    public final View dividerTop;

    @NonNull
    public final View dividerBottom;

    @NonNull
    public final View border;

    @NonNull
    public final AppCompatImageView prizeImage;

    @NonNull
    public final CommonText label;

    @NonNull
    public final LinearLayout rewardContainer;

    @NonNull
    public final AppCompatImageView rewardCoinImage;

    @NonNull
    public final CommonText value;

    @NonNull
    public final CommonText hint;

    @NonNull
    public final LinearLayout weeklyPrizeInfoContainer;

    /**
     * Private, so instances come only from bind, which has checked every argument for null before
     * calling it.
     */
    private ContentLayoutBinding(
            @NonNull LinearLayoutCompat rootView,
            @NonNull FrameLayout crownContainer,
            @NonNull AppCompatImageView crownImage,
            @NonNull CommonText crownText,
            @NonNull ConstraintLayout progressContainer,
            @NonNull View separator,
            @NonNull View divider,
            @NonNull View dividerTop,
            @NonNull View dividerBottom,
            @NonNull View border,
            @NonNull AppCompatImageView prizeImage,
            @NonNull CommonText label,
            @NonNull LinearLayout rewardContainer,
            @NonNull AppCompatImageView rewardCoinImage,
            @NonNull CommonText value,
            @NonNull CommonText hint,
            @NonNull LinearLayout weeklyPrizeInfoContainer) {
        this.rootView = rootView;
        this.crownContainer = crownContainer;
        this.crownImage = crownImage;
        this.crownText = crownText;
        this.progressContainer = progressContainer;
        this.separator = separator;
        this.divider = divider;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.border = border;
        this.prizeImage = prizeImage;
        this.label = label;
        this.rewardContainer = rewardContainer;
        this.rewardCoinImage = rewardCoinImage;
        this.value = value;
        this.hint = hint;
        this.weeklyPrizeInfoContainer = weeklyPrizeInfoContainer;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent and a false attach flag give a detached root whose layout params are not
        // taken from any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater returns the layout root itself, which bind needs,
        // instead of the parent; attaching happens afterwards by hand, so a true attachToParent
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.content_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentLayoutBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block is the single exit for failures: each null result breaks out past the
        // return to the throw below, while id still holds the id last assigned.
        missingId: {
            id = R.id.crown_container;
            // Assigning to a typed local inserts a cast here, so a view with the right id but a
            // different class throws ClassCastException rather than reaching the missing-id path.
            FrameLayout crownContainer = ViewBindings.findChildViewById(rootView, id);
            if (crownContainer == null) {
                break missingId;
            }

            id = R.id.crown_image;
            AppCompatImageView crownImage = ViewBindings.findChildViewById(rootView, id);
            if (crownImage == null) {
                break missingId;
            }

            id = R.id.crown_text;
            CommonText crownText = ViewBindings.findChildViewById(rootView, id);
            if (crownText == null) {
                break missingId;
            }

            id = R.id.progress_container;
            ConstraintLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
            if (progressContainer == null) {
                break missingId;
            }

            id = R.id.separator;
            View separator = ViewBindings.findChildViewById(rootView, id);
            if (separator == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.divider_top;
            View dividerTop = ViewBindings.findChildViewById(rootView, id);
            if (dividerTop == null) {
                break missingId;
            }

            id = R.id.divider_bottom;
            View dividerBottom = ViewBindings.findChildViewById(rootView, id);
            if (dividerBottom == null) {
                break missingId;
            }

            id = R.id.border;
            View border = ViewBindings.findChildViewById(rootView, id);
            if (border == null) {
                break missingId;
            }

            id = R.id.prize_image;
            AppCompatImageView prizeImage = ViewBindings.findChildViewById(rootView, id);
            if (prizeImage == null) {
                break missingId;
            }

            id = R.id.label;
            CommonText label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = R.id.reward_container;
            // If reward_container is absent, for example, the eleven views before it are found,
            // control breaks out here and the message names the reward_container id; the four
            // later ids are never searched.
            LinearLayout rewardContainer = ViewBindings.findChildViewById(rootView, id);
            if (rewardContainer == null) {
                break missingId;
            }

            id = R.id.reward_coin_image;
            AppCompatImageView rewardCoinImage = ViewBindings.findChildViewById(rootView, id);
            if (rewardCoinImage == null) {
                break missingId;
            }

            id = R.id.value;
            CommonText value = ViewBindings.findChildViewById(rootView, id);
            if (value == null) {
                break missingId;
            }

            id = R.id.hint;
            CommonText hint = ViewBindings.findChildViewById(rootView, id);
            if (hint == null) {
                break missingId;
            }

            id = R.id.weekly_prize_info_container;
            LinearLayout weeklyPrizeInfoContainer = ViewBindings.findChildViewById(rootView, id);
            if (weeklyPrizeInfoContainer == null) {
                break missingId;
            }

            // The cast needs the root to be a LinearLayoutCompat; any other root class throws
            // ClassCastException after all sixteen lookups have succeeded.
            return new ContentLayoutBinding((LinearLayoutCompat) rootView, crownContainer, crownImage, crownText, progressContainer, separator, divider, dividerTop, dividerBottom, border, prizeImage, label, rewardContainer, rewardCoinImage, value, hint, weeklyPrizeInfoContainer);
        }
        // getResourceName gives the full package:type/entry name of the id, and it throws
        // Resources.NotFoundException if the id is not in the resources.
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}

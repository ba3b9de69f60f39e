/*
 * Connects the fragment_my_forest layout to sixteen typed fields, the root plus fifteen children,
 * through inflate and bind. bind resolves the fifteen children one by one in field order, and the
 * first one it cannot find ends the search with a NullPointerException that names that child's
 * resource. Because every lookup must succeed before the private constructor runs, a
 * LargeFormBinding never holds a null view. Both inflate forms call bind, so a layout change that
 * drops or renames any of these ids breaks inflation at run time.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonText;

/**
 * Holds the forest screen's views under a LinearLayout root, among them a ScrollView, a
 * ConstraintLayout, two cards and several texts and images.
 */
public final class LargeFormBinding implements ViewBinding {
    /**
     * Root passed to bind, cast to LinearLayout; getRoot() returns it typed as LinearLayout.
     */
    @NonNull
    public final LinearLayout rootView;

    /**
     * First child looked up, so if every child is missing the message names constraint_root.
     */
    @NonNull
    public final ConstraintLayout constraintRoot;

    @NonNull
    public final AppCompatImageView forestBackground;

    @NonNull
    public final AppCompatImageView imageLeft;

    /**
     * Resolved as AppCompatImageButton; a view with this id of another class fails the cast at the
     * lookup.
     */
    @NonNull
    public final AppCompatImageButton closeButton;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final CommonText captionText;

    /**
     * card1 and projectCard are both MaterialCardView and are told apart only by their ids.
     */
    @NonNull
    public final MaterialCardView card1;

    @NonNull
    public final AppCompatImageView iconExtra;

    @NonNull
    public final CommonText label;

    /**
     * unitText and valueText are separate lookups; a layout that has only one of these ids fails
     * bind.
     */
    @NonNull
    public final CommonText unitText;

    @NonNull
    public final CommonText valueText;

    @NonNull
    public final MaterialCardView projectCard;

    @NonNull
    public final CommonText subtitleText;

    /**
     * Last lookup in bind; its absence is reported only when all fourteen earlier views exist.
     */
    @NonNull
    public final CommonText titleText;

    /**
     * Private, so the only way to get an instance is through bind, after every lookup has
     * succeeded.
     */
    private LargeFormBinding(
            @NonNull LinearLayout rootView,
            @NonNull ConstraintLayout constraintRoot,
            @NonNull AppCompatImageView forestBackground,
            @NonNull AppCompatImageView imageLeft,
            @NonNull AppCompatImageButton closeButton,
            @NonNull ScrollView scrollView,
            @NonNull LinearLayout contentLayout,
            @NonNull CommonText captionText,
            @NonNull MaterialCardView card1,
            @NonNull AppCompatImageView iconExtra,
            @NonNull CommonText label,
            @NonNull CommonText unitText,
            @NonNull CommonText valueText,
            @NonNull MaterialCardView projectCard,
            @NonNull CommonText subtitleText,
            @NonNull CommonText titleText) {
        this.rootView = rootView;
        this.constraintRoot = constraintRoot;
        this.forestBackground = forestBackground;
        this.imageLeft = imageLeft;
        this.closeButton = closeButton;
        this.scrollView = scrollView;
        this.contentLayout = contentLayout;
        this.captionText = captionText;
        this.card1 = card1;
        this.iconExtra = iconExtra;
        this.label = label;
        this.unitText = unitText;
        this.valueText = valueText;
        this.projectCard = projectCard;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LargeFormBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for inflating with no parent and no attach; the caller must place getRoot()
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LargeFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false so the parent only supplies layout params; the add below is the one
        // place the view joins parent.
        View root = inflater.inflate(R.layout.fragment_my_forest, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Any missing id surfaces here as the NullPointerException thrown by bind.
        return bind(root);
    }

    @NonNull
    public static LargeFormBinding bind(@NonNull View rootView) {
        // Starts unassigned and is set before each lookup, so at a break it holds the id just
        // searched.
        int id;
        missingId: {
            // Order: constraint_root, forest_background, image_left, close_button, scroll_view,
            // content_layout, caption_text, card1, icon_extra, label, unit_text, value_text,
            // project_card, subtitle_text, title_text; with image_left and title_text both
            // missing, the message names image_left.
            id = R.id.constraint_root;
            ConstraintLayout constraintRoot = ViewBindings.findChildViewById(rootView, id);
            if (constraintRoot == null) {
                break missingId;
            }

            id = R.id.forest_background;
            AppCompatImageView forestBackground = ViewBindings.findChildViewById(rootView, id);
            if (forestBackground == null) {
                break missingId;
            }

            id = R.id.image_left;
            AppCompatImageView imageLeft = ViewBindings.findChildViewById(rootView, id);
            if (imageLeft == null) {
                break missingId;
            }

            id = R.id.close_button;
            AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.content_layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.caption_text;
            CommonText captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            id = R.id.card1;
            MaterialCardView card1 = ViewBindings.findChildViewById(rootView, id);
            if (card1 == null) {
                break missingId;
            }

            id = R.id.icon_extra;
            AppCompatImageView iconExtra = ViewBindings.findChildViewById(rootView, id);
            if (iconExtra == null) {
                break missingId;
            }

            id = R.id.label;
            CommonText label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = R.id.unit_text;
            CommonText unitText = ViewBindings.findChildViewById(rootView, id);
            if (unitText == null) {
                break missingId;
            }

            id = R.id.value_text;
            CommonText valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = R.id.project_card;
            MaterialCardView projectCard = ViewBindings.findChildViewById(rootView, id);
            if (projectCard == null) {
                break missingId;
            }

            id = R.id.subtitle_text;
            CommonText subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.title_text;
            CommonText titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // Arguments follow the lookup order, with the cast root first; a root that is not a
            // LinearLayout throws ClassCastException.
            return new LargeFormBinding((LinearLayout) rootView, constraintRoot, forestBackground, imageLeft, closeButton, scrollView, contentLayout, captionText, card1, iconExtra, label, unitText, valueText, projectCard, subtitleText, titleText);
        }
        // getResourceName turns the numeric id into its full resource name for the message.
        String missingIdName = rootView.getResources().getResourceName(id);
        // String.concat appends the name to the fixed prefix; the exception is unchecked, so it
        // propagates out of inflate too.
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}

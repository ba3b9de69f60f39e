/*
 * Holds direct references to the views of the fragment_gashapon layout: a card with a close
 * button, a title, a gashapon view and an action button, plus a footer. inflate builds the view
 * tree and delegates to bind. bind looks up each required child by id in a fixed order and fails
 * on the first one it cannot find. The result is a set of final view references with no data
 * binding or rebind logic.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonButton;
import com.taldatix.measurementapp.common.view.CommonText;
import com.taldatix.measurementapp.gashapon.GashaponView;

public final class DetailPanelBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final MaterialCardView card;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final AppCompatImageButton closeButton;

    @NonNull
    public final CommonText titleText;

    @NonNull
    public final GashaponView gashapon;

    @NonNull
    public final CommonButton actionButton;

    @NonNull
    public final LinearLayout footerContainer;

    @NonNull
    public final CommonText footerText;

    /**
     * Private, so instances come only from bind, which has already checked that every view exists.
     */
    private DetailPanelBinding(
            @NonNull LinearLayout rootView,
            @NonNull MaterialCardView card,
            @NonNull ConstraintLayout contentLayout,
            @NonNull AppCompatImageButton closeButton,
            @NonNull CommonText titleText,
            @NonNull GashaponView gashapon,
            @NonNull CommonButton actionButton,
            @NonNull LinearLayout footerContainer,
            @NonNull CommonText footerText) {
        this.rootView = rootView;
        this.card = card;
        this.contentLayout = contentLayout;
        this.closeButton = closeButton;
        this.titleText = titleText;
        this.gashapon = gashapon;
        this.actionButton = actionButton;
        this.footerContainer = footerContainer;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DetailPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against parent so the root's layout params come from it, while attaching
        // happens separately below.
        View root = inflater.inflate(R.layout.fragment_gashapon, parent, false);
        // parent must be non-null when attachToParent is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailPanelBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it names the view that was
        // missing.
        int id;
        // Any failed lookup breaks out of this block and skips the constructor call; reaching the
        // return means all eight children were found.
        missingId: {
            id = R.id.card;
            MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
            if (card == null) {
                break missingId;
            }

            id = R.id.content_layout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.close_button;
            AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.title_text;
            CommonText titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.gashapon;
            GashaponView gashapon = ViewBindings.findChildViewById(rootView, id);
            if (gashapon == null) {
                break missingId;
            }

            id = R.id.action_button;
            CommonButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.footer_container;
            LinearLayout footerContainer = ViewBindings.findChildViewById(rootView, id);
            if (footerContainer == null) {
                break missingId;
            }

            id = R.id.footer_text;
            CommonText footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // The root itself is cast, so a root that is not a LinearLayout throws
            // ClassCastException here rather than the missing-view error.
            return new DetailPanelBinding((LinearLayout) rootView, card, contentLayout, closeButton, titleText, gashapon, actionButton, footerContainer, footerText);
        }
        // Example: if the card is found but content_layout is not, id still holds
        // R.id.content_layout and the message ends with that resource's name.
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}

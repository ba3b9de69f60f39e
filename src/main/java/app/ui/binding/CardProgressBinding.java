/*
 * Inflates or wraps the card_progress layout and exposes its six child views as final fields, with
 * the MaterialCardView root behind getRoot. Both inflate overloads hand the inflated root to bind,
 * which looks up each child by id in a fixed order and builds the binding only when all six are
 * found. The first missing id stops the lookup and is reported by resource name in a
 * NullPointerException, so a layout change that drops or renames one of these ids fails here
 * rather than later.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonButton;
import com.taldatix.measurementapp.common.view.CommonProgressBar;
import com.taldatix.measurementapp.common.view.CommonText;

/**
 * Holds the views of a card with texts, a progress bar and two buttons. The card is the root.
 */
public final class CardProgressBinding implements ViewBinding {
    @NonNull
    private final MaterialCardView rootView;

    @NonNull
    public final CommonText title;

    @NonNull
    public final CommonText subtitle;

    @NonNull
    public final CommonText caption;

    @NonNull
    public final CommonProgressBar progress;

    @NonNull
    public final CommonButton lanraLixStatusButton;

    @NonNull
    public final AppCompatImageButton measurementHelpButton;

    private CardProgressBinding(
            @NonNull MaterialCardView rootView,
            @NonNull CommonText title,
            @NonNull CommonText subtitle,
            @NonNull CommonText caption,
            @NonNull CommonProgressBar progress,
            @NonNull CommonButton lanraLixStatusButton,
            @NonNull AppCompatImageButton measurementHelpButton) {
        this.rootView = rootView;
        this.title = title;
        this.subtitle = subtitle;
        this.caption = caption;
        this.progress = progress;
        this.lanraLixStatusButton = lanraLixStatusButton;
        this.measurementHelpButton = measurementHelpButton;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static CardProgressBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no parent to build the root's layout params from,
        // and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardProgressBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root rather than the parent,
        // which is what bind needs, while a given parent still shapes the root's layout params;
        // attaching happens by hand below, so a true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.card_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardProgressBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before the search, so a break leaves id naming the missing view;
        // for example, if title is found but subtitle is not, the message names the subtitle id
        // and caption is never searched.
        missingId: {
            id = R.id.title;
            // Assigning to a typed local makes the cast happen here, so a view with this id but
            // another class throws ClassCastException instead of breaking out.
            CommonText title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.subtitle;
            CommonText subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.caption;
            CommonText caption = ViewBindings.findChildViewById(rootView, id);
            if (caption == null) {
                break missingId;
            }

            id = R.id.progress;
            CommonProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.lanra_lix_status_button;
            CommonButton lanraLixStatusButton = ViewBindings.findChildViewById(rootView, id);
            if (lanraLixStatusButton == null) {
                break missingId;
            }

            id = R.id.measurement_help_button;
            AppCompatImageButton measurementHelpButton = ViewBindings.findChildViewById(rootView, id);
            if (measurementHelpButton == null) {
                break missingId;
            }

            // The cast requires the root itself to be a MaterialCardView and throws
            // ClassCastException otherwise.
            return new CardProgressBinding((MaterialCardView) rootView, title, subtitle, caption, progress, lanraLixStatusButton, measurementHelpButton);
        }
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}

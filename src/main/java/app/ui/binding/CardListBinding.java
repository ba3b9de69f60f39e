/*
 * Gives typed access to six required child views of one inflated layout whose root is a
 * LinearLayout. Both inflate overloads inflate the layout and pass its root to bind. bind looks up
 * each child by ID in a fixed order and builds the holder only when every lookup succeeds;
 * otherwise it throws and names the first ID it could not find. The fields are set once in the
 * private constructor and are final after that.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonButton;
import com.taldatix.measurementapp.common.view.CommonText;

/**
 * Holds a LinearLayout root with a card, button, icon, subtitle, description and list. getRoot
 * returns the root, not the card; callers that need the card use cardView.
 */
public final class CardListBinding implements ViewBinding {
    /**
     * The same view that was passed to bind, cast to LinearLayout; bind throws ClassCastException
     * if the root is of another type.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final AppCompatImageView iconView;

    @NonNull
    public final CommonText subtitleText;

    @NonNull
    public final CommonText description;

    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final CommonButton actionButton;

    private CardListBinding(
            @NonNull LinearLayout rootView,
            @NonNull MaterialCardView cardView,
            @NonNull AppCompatImageView iconView,
            @NonNull CommonText subtitleText,
            @NonNull CommonText description,
            @NonNull RecyclerView listView,
            @NonNull CommonButton actionButton) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.iconView = iconView;
        this.subtitleText = subtitleText;
        this.description = description;
        this.listView = listView;
        this.actionButton = actionButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CardListBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root gets no layout params from a container, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CardListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while always attaching false lets the inflater use the parent's layout
        // params without adding the view; the add happens below only on request. A true
        // attachToParent with a null parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_locked_task, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardListBinding bind(@NonNull View rootView) {
        // Each step sets id before its lookup, so after a break it still holds the ID of the view
        // that was missing.
        int id;
        // Every failed lookup breaks out of this labeled block and falls through to the throw;
        // reaching the return inside means all six children were found.
        missingId: {
            id = R.id.card_view;
            MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.icon_view;
            AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.subtitle_text;
            CommonText subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.description;
            CommonText description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.list_view;
            RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.action_button;
            CommonButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            // All six locals are non-null here, which keeps the @NonNull promise on every field.
            return new CardListBinding((LinearLayout) rootView, cardView, iconView, subtitleText, description, listView, actionButton);
        }
        // Example: if icon_view is absent, id still holds R.id.icon_view, so the message ends with
        // that ID's full resource name.
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}

/*
 * Binds the views of one inflated item layout: a LinearLayout root holding a CardView, an icon and
 * three CommonText fields. The inflate overloads inflate that layout and hand its root to bind.
 * bind collects the five children by id and throws, naming the first one missing, so the holder is
 * either complete or not created.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonText;

public final class CardInfoBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final CommonText footerText;

    @NonNull
    public final CommonText subtitleText;

    @NonNull
    public final CommonText titleText;

    private CardInfoBinding(
            @NonNull LinearLayout rootView,
            @NonNull CardView cardView,
            @NonNull ImageView iconView,
            @NonNull CommonText footerText,
            @NonNull CommonText subtitleText,
            @NonNull CommonText titleText) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.iconView = iconView;
        this.footerText = footerText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CardInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only lends layout params to the inflater, and attachment happens through addView.
     * That way the returned root is the item's own LinearLayout, which bind casts. A null parent
     * with attachToParent true fails with NullPointerException.
     */
    @NonNull
    public static CardInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_transaction, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run card, icon, footer, subtitle, title, and id always holds the one in progress.
     * For example, with the footer text missing the first two lookups succeed, id is set to
     * footer_text, and the exception names it; subtitle and title are never searched.
     */
    @NonNull
    public static CardInfoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.card_view;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.icon_view;
            ImageView iconView = ViewBindings.findChildViewById(rootView, id);
            if (iconView == null) {
                break missingId;
            }

            id = R.id.footer_text;
            CommonText footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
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

            // The root is cast rather than looked up, so it must be a LinearLayout. The ids
            // footer_text and title_text are also used by other holders here, but each lookup
            // searches only this root.
            return new CardInfoBinding((LinearLayout) rootView, cardView, iconView, footerText, subtitleText, titleText);
        }
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}

/*
 * Holds references to a settings card: an outer LinearLayout root, a card, a nested TextBinding,
 * title and subtitle texts, a content container and a footer. All of them are handed to the public
 * constructor, with no lookup here. getRoot returns the outer layout, so callers attach that
 * rather than the card.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;

import com.taldatix.measurementapp.common.view.CommonText;
import com.google.android.material.card.MaterialCardView;

public final class SettingsCardBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final MaterialCardView card;

    @NonNull
    public final TextBinding panel;

    @NonNull
    public final CommonText titleText;

    @NonNull
    public final LinearLayout contentContainer;

    @NonNull
    public final CommonText subtitleText;

    @NonNull
    public final LinearLayout footer;

    /**
     * Three arguments are LinearLayout, so swapping root, contentContainer or footer still
     * compiles but wires the wrong view.
     */
    public SettingsCardBinding(@NonNull LinearLayout root, @NonNull MaterialCardView card,
            @NonNull TextBinding panel, @NonNull CommonText titleText,
            @NonNull LinearLayout contentContainer, @NonNull CommonText subtitleText,
            @NonNull LinearLayout footer) {
        this.root = root;
        this.card = card;
        this.panel = panel;
        this.titleText = titleText;
        this.contentContainer = contentContainer;
        this.subtitleText = subtitleText;
        this.footer = footer;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}

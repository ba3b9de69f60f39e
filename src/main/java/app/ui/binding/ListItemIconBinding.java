/*
 * Holds references to a list row laid out in a ConstraintLayout: three image views and a text
 * label. They are passed in through the public constructor, and nothing is inflated or looked up
 * here. getRoot returns the ConstraintLayout, so the whole row is what a caller attaches.
 */
package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.textview.MaterialTextView;

public final class ListItemIconBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView iconPrimary;

    @NonNull
    public final AppCompatImageView iconSecondary;

    @NonNull
    public final AppCompatImageView iconTertiary;

    @NonNull
    public final MaterialTextView label;

    /**
     * The three icons are all AppCompatImageView, so argument order is the only thing tying each
     * field to its view.
     */
    public ListItemIconBinding(@NonNull ConstraintLayout root,
            @NonNull AppCompatImageView iconPrimary,
            @NonNull AppCompatImageView iconSecondary,
            @NonNull AppCompatImageView iconTertiary,
            @NonNull MaterialTextView label) {
        this.root = root;
        this.iconPrimary = iconPrimary;
        this.iconSecondary = iconSecondary;
        this.iconTertiary = iconTertiary;
        this.label = label;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}

/*
 * Holds direct references to the confirm dialog's views, which are built by whoever calls the
 * public constructor, since nothing here inflates or binds. The title, description and subtitle
 * texts, the icon and the confirm and cancel buttons are exposed as final fields for callers to
 * fill and wire.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.taldatix.measurementapp.common.view.CommonButton;
import com.taldatix.measurementapp.common.view.CommonText;
import com.google.android.material.card.MaterialCardView;

/**
 * Holds the confirm dialog's views; getRoot() returns the root layout. The container card and header
 * shape are passed to the constructor but not kept.
 */
public final class ConfirmDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final CommonButton confirmButton;

    @NonNull
    public final CommonText titleText;

    @NonNull
    public final CommonText descriptionText;

    @NonNull
    public final CommonButton cancelButton;

    @NonNull
    public final AppCompatImageView iconView;

    @NonNull
    public final CommonText subtitleText;

    /**
     * No argument is checked for null here, and the NonNull annotations are the only guard, so
     * each field holds exactly what the caller passed.
     */
    public ConfirmDialogBinding(@NonNull LinearLayout root, @NonNull CommonButton
                                         confirmButton, @NonNull MaterialCardView container, @NonNull CommonText
                                         titleText, @NonNull View headerShape, @NonNull CommonText descriptionText,
                                 @NonNull CommonButton cancelButton, @NonNull AppCompatImageView iconView,
                                 @NonNull CommonText subtitleText) {
        this.root = root;
        this.confirmButton = confirmButton;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.cancelButton = cancelButton;
        this.iconView = iconView;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}

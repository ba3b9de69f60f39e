/*
 * Holds references to a row laid out in a ConstraintLayout with a title text, a subtitle text and
 * an icon, all handed to the public constructor; getRoot returns the ConstraintLayout so the whole
 * row is attached.
 */
package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taldatix.measurementapp.common.view.CommonText;

public final class TextPairRowBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final CommonText titleText;

    @NonNull
    public final CommonText subtitleText;

    @NonNull
    public final AppCompatImageView icon;

    /**
     * titleText and subtitleText share a type, so swapping them compiles but wires the wrong view.
     */
    public TextPairRowBinding(@NonNull ConstraintLayout root, @NonNull CommonText titleText,
            @NonNull CommonText subtitleText, @NonNull AppCompatImageView icon) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.icon = icon;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}

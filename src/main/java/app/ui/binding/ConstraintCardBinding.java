/*
 * Holds a ConstraintLayout root with a title text, an icon and a LinearLayoutCompat of buttons. It
 * has no inflate or bind, so callers build it through the public constructor from views they found
 * themselves. Nothing checks that those views sit under rootView, and getRoot returns the root
 * typed only as View.
 */
package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taldatix.measurementapp.common.view.CommonText;

public final class ConstraintCardBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final CommonText titleText;

    @NonNull
    public final AppCompatImageView iconView;

    @NonNull
    public final LinearLayoutCompat buttonLayout;

    public ConstraintCardBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull CommonText titleText,
            @NonNull AppCompatImageView iconView,
            @NonNull LinearLayoutCompat buttonLayout) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.iconView = iconView;
        this.buttonLayout = buttonLayout;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}

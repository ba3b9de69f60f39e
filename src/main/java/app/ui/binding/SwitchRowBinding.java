/*
 * Holds a FrameLayout root with a row LinearLayout, an icon, a CommonSwitch and a label, all set
 * through the public constructor. Unlike CardSwitchBinding, it has no inflate or bind. Nothing is
 * looked up or checked, so the caller must pass views from the same row; getRoot returns the root
 * as a plain View.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;

import com.taldatix.measurementapp.common.view.CommonSwitch;
import com.taldatix.measurementapp.common.view.CommonText;

public final class SwitchRowBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final LinearLayout rowLayout;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final CommonSwitch switchView;

    @NonNull
    public final CommonText labelText;

    public SwitchRowBinding(
            @NonNull FrameLayout rootView,
            @NonNull LinearLayout rowLayout,
            @NonNull ImageView iconView,
            @NonNull CommonSwitch switchView,
            @NonNull CommonText labelText) {
        this.rootView = rootView;
        this.rowLayout = rowLayout;
        this.iconView = iconView;
        this.switchView = switchView;
        this.labelText = labelText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}

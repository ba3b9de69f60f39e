package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taldatix.measurementapp.common.view.CommonOption;
import com.taldatix.measurementapp.common.view.CommonText;

/**
 * A row with icon, option control and title. b() returns the ConstraintLayout, so the whole row is
 * what gets attached.
 */
public final class OptionRowBinding implements Y0.a_2 {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final CommonOption option;

    @NonNull
    public final CommonText titleText;

    public OptionRowBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageView icon,
            @NonNull CommonOption option, @NonNull CommonText titleText) {
        this.root = root;
        this.icon = icon;
        this.option = option;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public View b() {
        return root;
    }
}

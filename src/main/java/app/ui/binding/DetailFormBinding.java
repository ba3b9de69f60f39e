package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.taldatix.measurementapp.common.view.CommonButton;
import com.taldatix.measurementapp.common.view.CommonText;
import com.taldatix.measurementapp.common.view.ExtendedEditText;

import Y0.a_2;

public final class DetailFormBinding implements a_2 {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ExtendedEditText input;
    @NonNull
    public final CommonText subtitle;

    @NonNull
    public final CommonText title;

    /**
     * Argument order differs from field order: title comes fourth, subtitle fifth and input sixth.
     */
    public DetailFormBinding(@NonNull LinearLayout rootView,
                             @NonNull CommonText firstName,
                             @NonNull CommonText lastName,
                             @NonNull CommonText title,
                             @NonNull CommonText subtitle,
                             @NonNull ExtendedEditText input,
                             @NonNull CommonButton next,
                             @NonNull CommonText caption) {
        this.rootView = rootView;
        this.title = title;
        this.subtitle = subtitle;

        this.input = input;
    }

    /**
     * Returns the LinearLayout passed first to the constructor.
     */
    @Override
    @NonNull
    public final View b() {
        return this.rootView;
    }
}

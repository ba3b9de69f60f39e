package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.taldatix.measurementapp.common.view.CommonText;

import Y0.a_2;

public final class CounterItemBinding implements a_2 {

    @NonNull
    public final LinearLayoutCompat rootView;

    @NonNull
    public final AppCompatImageView buttonIcon;

    @NonNull
    public final CommonText label;

    /**
     * Holds an icon and a label under a LinearLayoutCompat root, which b() returns.
     */
    public CounterItemBinding(@NonNull LinearLayoutCompat rootView,
                              @NonNull AppCompatImageView buttonIcon,
                              @NonNull CommonText label) {
        this.rootView = rootView;
        this.buttonIcon = buttonIcon;
        this.label = label;
    }

    @Override
    @NonNull
    public final View b() {
        return this.rootView;
    }
}

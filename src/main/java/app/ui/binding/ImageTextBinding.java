package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.taldatix.measurementapp.common.view.CommonText;
import com.taldatix.measurementapp.lanralix.WeekStatusView;

import Y0.a_2;

public final class ImageTextBinding implements a_2 {

    @NonNull
    public final WeekStatusView rootView;

    @NonNull
    public final CommonText caption;

    @NonNull
    public final AppCompatImageView icon;

    /**
     * The root is a WeekStatusView, so b() returns that view rather than a plain container.
     */
    public ImageTextBinding(@NonNull WeekStatusView rootView,
                            @NonNull AppCompatImageView icon,
                            @NonNull CommonText caption) {
        this.rootView = rootView;
        this.icon = icon;
        this.caption = caption;
    }

    @Override
    @NonNull
    public final View b() {
        return this.rootView;
    }
}

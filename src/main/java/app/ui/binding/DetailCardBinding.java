package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taldatix.measurementapp.common.view.CommonText;
import com.google.android.material.card.MaterialCardView;

import Y0.a_2;

/**
 * Card root holding two icons, a Flow helper, a FrameLayout, a ConstraintLayout and four texts.
 */
public final class DetailCardBinding implements a_2 {

    @NonNull
    public final MaterialCardView rootView;

    @NonNull
    public final ConstraintLayout cardLayout;

    @NonNull
    public final Flow flow;

    @NonNull
    public final FrameLayout frame;

    @NonNull
    public final AppCompatImageView icon1;

    @NonNull
    public final AppCompatImageView icon2;

    @NonNull
    public final CommonText label;

    @NonNull
    public final CommonText list1;

    @NonNull
    public final CommonText subtitle;

    @NonNull
    public final CommonText title;

    /**
     * All ten views are required. Argument order differs from field order: frame comes second,
     * cardLayout sixth and subtitle last.
     */
    public DetailCardBinding(@NonNull MaterialCardView rootView,
                             @NonNull FrameLayout frame,
                             @NonNull AppCompatImageView icon1,
                             @NonNull CommonText label,
                             @NonNull AppCompatImageView icon2,
                             @NonNull ConstraintLayout cardLayout,
                             @NonNull Flow flow,
                             @NonNull CommonText list1,
                             @NonNull CommonText title,
                             @NonNull CommonText subtitle) {
        this.rootView = rootView;
        this.frame = frame;
        this.icon1 = icon1;
        this.label = label;
        this.icon2 = icon2;
        this.cardLayout = cardLayout;
        this.flow = flow;
        this.list1 = list1;
        this.title = title;
        this.subtitle = subtitle;
    }

    /**
     * Returns the MaterialCardView root.
     */
    @Override
    @NonNull
    public final View b() {
        return this.rootView;
    }
}

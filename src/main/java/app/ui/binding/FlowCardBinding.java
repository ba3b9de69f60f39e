package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taldatix.measurementapp.common.view.CommonText;
import com.google.android.material.card.MaterialCardView;

import Y0.a_2;

/**
 * Card root holding a ConstraintLayout, a Flow helper, two texts and an icon.
 */
public final class FlowCardBinding implements a_2 {

    @NonNull
    public final MaterialCardView rootView;

    @NonNull
    public final ConstraintLayout cardLayout;

    @NonNull
    public final Flow flow2;

    @NonNull
    public final CommonText label2;

    @NonNull
    public final CommonText label3;

    @NonNull
    public final AppCompatImageView meterIcon;

    /**
     * Each stored argument maps to the field of the same name; flow2 comes last.
     */
    public FlowCardBinding(@NonNull MaterialCardView rootView,
                           @NonNull ConstraintLayout cardLayout,
                           @NonNull AppCompatImageView imageIcon2,
                           @NonNull CommonText label2,
                           @NonNull CommonText label3,
                           @NonNull AppCompatImageView meterIcon,
                           @NonNull Flow flow2) {
        this.rootView = rootView;
        this.cardLayout = cardLayout;
        this.label2 = label2;
        this.label3 = label3;
        this.meterIcon = meterIcon;
        this.flow2 = flow2;
    }

    /**
     * Returns the MaterialCardView root, so the card itself is the top view.
     */
    @Override
    @NonNull
    public final View b() {
        return this.rootView;
    }
}

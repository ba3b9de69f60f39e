/*
 * Holds an already built layout: a LinearLayoutCompat root, a ConstraintLayout card, five
 * MeasurementDetailItem views, three texts and an image button. It has no inflate or bind, so
 * whoever builds it must pass every view, and getRoot returns the root typed as View.
 */
package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taldatix.measurementapp.common.view.CommonText;
import com.taldatix.measurementapp.common.view.MeasurementDetailItem;


public final class MeasurementListBinding implements ViewBinding {

    @NonNull
    public final LinearLayoutCompat rootView;

    @NonNull
    public final AppCompatImageButton buttonRight;

    @NonNull
    public final ConstraintLayout cardLayout;

    /**
     * The five detail items share one type, so only argument position tells them apart.
     */
    @NonNull
    public final MeasurementDetailItem detailImageAvg;

    @NonNull
    public final MeasurementDetailItem detailImageCoverage;

    @NonNull
    public final MeasurementDetailItem detailImageQuality;

    @NonNull
    public final MeasurementDetailItem detailImageRatio;

    @NonNull
    public final MeasurementDetailItem detailImageResolution;

    @NonNull
    public final CommonText label;

    /**
     * label and label1 are both CommonText and differ only by position.
     */
    @NonNull
    public final CommonText label1;

    @NonNull
    public final CommonText measureLabel;

    /**
     * Parameter order differs from field order: buttonRight comes fourth, between
     * detailImageCoverage and detailImageQuality, and cardLayout comes last, so swapping two views
     * of the same type here would compile but mix up the fields.
     */
    public MeasurementListBinding(@NonNull LinearLayoutCompat rootView,
                                  @NonNull MeasurementDetailItem detailImageAvg,
                                  @NonNull MeasurementDetailItem detailImageCoverage,
                                  @NonNull AppCompatImageButton buttonRight,
                                  @NonNull MeasurementDetailItem detailImageQuality,
                                  @NonNull MeasurementDetailItem detailImageRatio,
                                  @NonNull MeasurementDetailItem detailImageResolution,
                                  @NonNull CommonText label,
                                  @NonNull CommonText label1,
                                  @NonNull CommonText measureLabel,
                                  @NonNull ConstraintLayout cardLayout) {
        this.rootView = rootView;
        this.detailImageAvg = detailImageAvg;
        this.detailImageCoverage = detailImageCoverage;
        this.buttonRight = buttonRight;
        this.detailImageQuality = detailImageQuality;
        this.detailImageRatio = detailImageRatio;
        this.detailImageResolution = detailImageResolution;
        this.label = label;
        this.label1 = label1;
        this.measureLabel = measureLabel;
        this.cardLayout = cardLayout;
    }

    @Override
    @NonNull
    public final View getRoot() {
        // Returned as View; callers needing LinearLayoutCompat use the public rootView field.
        return this.rootView;
    }
}

package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.taldatix.measurementapp.common.view.DashboardMeasurementInfo;

/**
 * Wraps a single DashboardMeasurementInfo view in a FrameLayout; b() returns the frame, and
 * measurementInfo gives the inner view.
 */
public final class DashboardInfoBinding implements Y0.a_2 {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final DashboardMeasurementInfo measurementInfo;

  public DashboardInfoBinding(@NonNull FrameLayout rootView,
      @NonNull DashboardMeasurementInfo measurementInfo) {
    this.rootView = rootView;
    this.measurementInfo = measurementInfo;
  }

  @Override
  @NonNull
  public final View b() {
    return rootView;
  }

}

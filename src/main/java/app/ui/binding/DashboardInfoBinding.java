package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;

import com.taldatix.measurementapp.common.view.DashboardMeasurementInfo;

/**
 * Wraps a single DashboardMeasurementInfo view in a FrameLayout; getRoot() returns the frame, and
 * measurementInfo gives the inner view.
 */
public final class DashboardInfoBinding implements ViewBinding {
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
  public final View getRoot() {
    return rootView;
  }

}

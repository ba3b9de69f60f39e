package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.taldatix.measurementapp.common.view.PremiumSurveyItem;

/**
 * Wraps a single PremiumSurveyItem in a FrameLayout; b() returns the frame, not premiumItem.
 */
public final class PremiumItemBinding implements Y0.a_2 {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final PremiumSurveyItem premiumItem;

  public PremiumItemBinding(@NonNull FrameLayout rootView,
      @NonNull PremiumSurveyItem premiumItem) {
    this.rootView = rootView;
    this.premiumItem = premiumItem;
  }

  @Override
  @NonNull
  public final View b() {
    return rootView;
  }

}

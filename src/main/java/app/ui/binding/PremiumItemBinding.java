/*
 * Holds a FrameLayout root and the PremiumSurveyItem inside it. Both come from the caller through
 * the public constructor rather than from a lookup, and the class has no inflate or bind methods.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;

import com.taldatix.measurementapp.common.view.PremiumSurveyItem;

/**
 * Wraps a single PremiumSurveyItem in a FrameLayout; getRoot() returns the frame, not premiumItem.
 */
public final class PremiumItemBinding implements ViewBinding {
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
  public final View getRoot() {
    return rootView;
  }

}

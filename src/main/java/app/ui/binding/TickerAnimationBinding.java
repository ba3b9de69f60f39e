package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.taldatix.measurementapp.common.view.CommonTicker;

/**
 * View binding for a ticker overlay: a FrameLayout holding a CommonTicker, an icon and a Lottie
 * animation view. The field named tag holds the CommonTicker.
 */
public final class TickerAnimationBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CommonTicker tag;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final LottieAnimationView lottie;

  public TickerAnimationBinding(@NonNull final FrameLayout rootView,
      @NonNull final CommonTicker tag, @NonNull final AppCompatImageView icon,
      @NonNull final LottieAnimationView lottie) {
    this.rootView = rootView;
    this.tag = tag;
    this.icon = icon;
    this.lottie = lottie;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}

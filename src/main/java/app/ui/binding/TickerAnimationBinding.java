/*
 * View binding for an animated image. It finds the Lottie animation view, the icon and the ticker
 * under a FrameLayout root once and keeps them in final fields. inflate inflates detached,
 * attaches the root to the parent itself only when asked, and then calls bind. bind checks each id
 * in turn and throws on the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonTicker;

public final class TickerAnimationBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final CommonTicker tag;

  private TickerAnimationBinding(
      @NonNull FrameLayout rootView,
      @NonNull LottieAnimationView lottie,
      @NonNull AppCompatImageView icon,
      @NonNull CommonTicker tag) {
    this.rootView = rootView;
    this.lottie = lottie;
    this.icon = icon;
    this.tag = tag;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TickerAnimationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TickerAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent is used only for layout params; if attachToParent is
    // true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.view_animated_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TickerAnimationBinding bind(@NonNull View rootView) {
    // Remembers the last id looked up, so the error below names the missing view, for example
    // R.id.tag when only the ticker is absent.
    int id;
    missingId: {
      id = R.id.lottie;
      LottieAnimationView lottie = ViewBindings.findChildViewById(rootView, id);
      if (lottie == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tag;
      CommonTicker tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      // Requires a FrameLayout root; any other type fails the cast.
      return new TickerAnimationBinding((FrameLayout) rootView, lottie, icon, tag);
    }
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}

package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;

import com.taldatix.measurementapp.common.view.CommonButton;

/**
 * Wraps one CommonButton in a FrameLayout; getRoot() returns the frame, not the button.
 */
public final class ButtonFrameBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CommonButton button;

  public ButtonFrameBinding(@NonNull FrameLayout rootView, @NonNull CommonButton button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

}

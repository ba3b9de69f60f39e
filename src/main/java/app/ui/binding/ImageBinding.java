package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * The root is itself the image view, so b() returns it.
 */
public final class ImageBinding implements Y0.a_2 {
  @NonNull
  public final AppCompatImageView rootView;

  public ImageBinding(@NonNull AppCompatImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View b() {
    return rootView;
  }

}

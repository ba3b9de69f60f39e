package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * The root is itself the image view, so getRoot() returns it.
 */
public final class ImageBinding implements ViewBinding {
  @NonNull
  public final AppCompatImageView rootView;

  public ImageBinding(@NonNull AppCompatImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

}

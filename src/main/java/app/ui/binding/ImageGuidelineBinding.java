package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import viewbinding.ViewBinding;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * View binding for a layout with an image, an icon and a guideline. Only the root and the
 * guideline are kept as fields; the two image views are accepted but not stored.
 */
public final class ImageGuidelineBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  public ImageGuidelineBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ShapeableImageView image, @NonNull final AppCompatImageView imageIcon,
      @NonNull final Guideline guideline) {
    this.rootView = rootView;
    this.guideline = guideline;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}

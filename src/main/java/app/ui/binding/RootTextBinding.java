package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taldatix.measurementapp.common.view.CommonText;

/**
 * Holds the views of one layout as final fields, all non-null and set once in the constructor; b()
 * always returns rootView.
 */
public final class RootTextBinding implements Y0.a_2 {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final CommonText title;

  @NonNull
  public final CommonText subtitle;

  public RootTextBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout container,
      @NonNull CommonText title, @NonNull CommonText subtitle) {
    this.rootView = rootView;
    this.container = container;
    this.title = title;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public final View b() {
    return rootView;
  }

}

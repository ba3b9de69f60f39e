package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.taldatix.measurementapp.common.view.CommonText;

/**
 * Holds a Toolbar with title and subtitle inside a LinearLayout root; b() returns that root.
 * Fields are final and set once.
 */
public final class ToolbarBinding implements Y0.a_2 {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CommonText title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final CommonText subtitle;

  public ToolbarBinding(@NonNull LinearLayout rootView, @NonNull CommonText title,
      @NonNull Toolbar toolbar, @NonNull CommonText subtitle) {
    this.rootView = rootView;
    this.title = title;
    this.toolbar = toolbar;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public final View b() {
    return rootView;
  }

}

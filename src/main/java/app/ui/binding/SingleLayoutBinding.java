package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

/**
 * The root LinearLayout is the only view held; b() returns it.
 */
public final class SingleLayoutBinding implements Y0.a_2 {
  @NonNull
  public final LinearLayout rootView;

  public SingleLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View b() {
    return rootView;
  }

}

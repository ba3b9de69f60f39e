package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;

/**
 * The root LinearLayout is the only view held; getRoot() returns it.
 */
public final class SingleLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public SingleLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

}

package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;

import com.taldatix.measurementapp.common.view.CommonText;

/**
 * The root is itself the text view, so getRoot() returns that CommonText.
 */
public final class TextBinding implements ViewBinding {
  @NonNull
  public final CommonText rootView;

  public TextBinding(@NonNull CommonText rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

}

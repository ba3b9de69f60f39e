package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

import com.taldatix.measurementapp.common.view.CommonText;

/**
 * The root is itself the text view, so b() returns that CommonText.
 */
public final class TextBinding implements Y0.a_2 {
  @NonNull
  public final CommonText rootView;

  public TextBinding(@NonNull CommonText rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View b() {
    return rootView;
  }

}

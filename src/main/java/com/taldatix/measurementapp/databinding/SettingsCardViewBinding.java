package com.taldatix.measurementapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonText;

/** View binding of {@code layout/settings_card_view}: a single text row. */
public final class SettingsCardViewBinding implements ViewBinding {
  @NonNull
  private final CommonText rootView;

  private SettingsCardViewBinding(@NonNull CommonText rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CommonText getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.settings_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsCardViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new SettingsCardViewBinding((CommonText) rootView);
  }
}

package com.taldatix.measurementapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonText;
import com.taldatix.measurementapp.common.view.PhoneInputView;

/**
 * View binding of {@code layout/fragment_phone_number_login}: the phone input and the link that switches to e-mail login.
 */
public final class FragmentPhoneNumberLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PhoneInputView phoneInput;

  @NonNull
  public final CommonText switchAuthenticationMode;

  private FragmentPhoneNumberLoginBinding(
      @NonNull LinearLayout rootView,
      @NonNull PhoneInputView phoneInput,
      @NonNull CommonText switchAuthenticationMode) {
    this.rootView = rootView;
    this.phoneInput = phoneInput;
    this.switchAuthenticationMode = switchAuthenticationMode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhoneNumberLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhoneNumberLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_phone_number_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhoneNumberLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.phone_input;
      PhoneInputView phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.switch_authentication_mode;
      CommonText switchAuthenticationMode = ViewBindings.findChildViewById(rootView, id);
      if (switchAuthenticationMode == null) {
        break missingId;
      }

      return new FragmentPhoneNumberLoginBinding((LinearLayout) rootView, phoneInput, switchAuthenticationMode);
    }
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}

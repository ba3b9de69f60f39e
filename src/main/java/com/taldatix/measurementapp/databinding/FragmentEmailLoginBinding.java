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
import com.taldatix.measurementapp.common.view.EmailInputView;

/**
 * View binding of {@code layout/fragment_email_login}: the e-mail input and the link that switches to phone login.
 */
public final class FragmentEmailLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EmailInputView emailAddressInputView;

  @NonNull
  public final CommonText switchAuthenticationMode;

  private FragmentEmailLoginBinding(
      @NonNull LinearLayout rootView,
      @NonNull EmailInputView emailAddressInputView,
      @NonNull CommonText switchAuthenticationMode) {
    this.rootView = rootView;
    this.emailAddressInputView = emailAddressInputView;
    this.switchAuthenticationMode = switchAuthenticationMode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_email_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.email_address_input_view;
      EmailInputView emailAddressInputView = ViewBindings.findChildViewById(rootView, id);
      if (emailAddressInputView == null) {
        break missingId;
      }

      id = R.id.switch_authentication_mode;
      CommonText switchAuthenticationMode = ViewBindings.findChildViewById(rootView, id);
      if (switchAuthenticationMode == null) {
        break missingId;
      }

      return new FragmentEmailLoginBinding((LinearLayout) rootView, emailAddressInputView, switchAuthenticationMode);
    }
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}

package com.taldatix.measurementapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonButton;
import com.taldatix.measurementapp.common.view.CommonText;

/**
 * View binding of {@code layout/fragment_login_home}: the logo and title, the e-mail, phone number
 * and Google buttons, the sign-in / sign-up link and the terms and privacy links.
 */
public final class FragmentLoginHomeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final CommonText title;

  @NonNull
  public final CommonButton emailLoginButton;

  @NonNull
  public final CommonButton phoneNumberLoginButton;

  @NonNull
  public final CommonButton googleLoginButton;

  @NonNull
  public final CommonText switchAuthenticationMode;

  @NonNull
  public final CommonText termsAndConditions;

  private FragmentLoginHomeBinding(
      @NonNull ScrollView rootView,
      @NonNull ImageView logo,
      @NonNull CommonText title,
      @NonNull CommonButton emailLoginButton,
      @NonNull CommonButton phoneNumberLoginButton,
      @NonNull CommonButton googleLoginButton,
      @NonNull CommonText switchAuthenticationMode,
      @NonNull CommonText termsAndConditions) {
    this.rootView = rootView;
    this.logo = logo;
    this.title = title;
    this.emailLoginButton = emailLoginButton;
    this.phoneNumberLoginButton = phoneNumberLoginButton;
    this.googleLoginButton = googleLoginButton;
    this.switchAuthenticationMode = switchAuthenticationMode;
    this.termsAndConditions = termsAndConditions;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_login_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.title;
      CommonText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.email_login_button;
      CommonButton emailLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (emailLoginButton == null) {
        break missingId;
      }

      id = R.id.phone_number_login_button;
      CommonButton phoneNumberLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberLoginButton == null) {
        break missingId;
      }

      id = R.id.google_login_button;
      CommonButton googleLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (googleLoginButton == null) {
        break missingId;
      }

      id = R.id.switch_authentication_mode;
      CommonText switchAuthenticationMode = ViewBindings.findChildViewById(rootView, id);
      if (switchAuthenticationMode == null) {
        break missingId;
      }

      id = R.id.terms_and_conditions;
      CommonText termsAndConditions = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditions == null) {
        break missingId;
      }

      return new FragmentLoginHomeBinding((ScrollView) rootView, logo, title, emailLoginButton,
          phoneNumberLoginButton, googleLoginButton, switchAuthenticationMode, termsAndConditions);
    }
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}

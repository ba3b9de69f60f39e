package com.taldatix.measurementapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonText;

/**
 * View binding of {@code layout/fragment_shop_verification_container}: the back button, the title and the container of the verification steps.
 */
public final class FragmentShopVerificationContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton backButton;

  @NonNull
  public final CommonText titleText;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  private FragmentShopVerificationContainerBinding(
      @NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton backButton,
      @NonNull CommonText titleText,
      @NonNull FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleText = titleText;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShopVerificationContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShopVerificationContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_shop_verification_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShopVerificationContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back_button;
      AppCompatImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      CommonText titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      return new FragmentShopVerificationContainerBinding((LinearLayout) rootView, backButton, titleText, fragmentContainer);
    }
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}

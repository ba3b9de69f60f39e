package com.taldatix.measurementapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonText;

/**
 * View binding of {@code layout/pick_material_theme_options_dialog}, the prompt bottom sheet: a
 * title cell, the option rows and the cancel row.
 */
public final class FragmentBottomSheetDialogPromptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout cancelButton;

  @NonNull
  public final SettingsCardViewBinding cancelButtonLabel;

  @NonNull
  public final CommonText messageLabel;

  @NonNull
  public final LinearLayout titleCell;

  @NonNull
  public final CommonText titleLabel;

  @NonNull
  public final LinearLayout verticalButtonContainer;

  private FragmentBottomSheetDialogPromptBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout cancelButton, @NonNull SettingsCardViewBinding cancelButtonLabel,
      @NonNull CommonText messageLabel, @NonNull LinearLayout titleCell,
      @NonNull CommonText titleLabel, @NonNull LinearLayout verticalButtonContainer) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.cancelButtonLabel = cancelButtonLabel;
    this.messageLabel = messageLabel;
    this.titleCell = titleCell;
    this.titleLabel = titleLabel;
    this.verticalButtonContainer = verticalButtonContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetDialogPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetDialogPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pick_material_theme_options_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetDialogPromptBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cancel_button;
      FrameLayout cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cancel_button_label;
      View cancelButtonLabel = ViewBindings.findChildViewById(rootView, id);
      if (cancelButtonLabel == null) {
        break missingId;
      }
      SettingsCardViewBinding binding_cancelButtonLabel = SettingsCardViewBinding.bind(cancelButtonLabel);

      id = R.id.message_label;
      CommonText messageLabel = ViewBindings.findChildViewById(rootView, id);
      if (messageLabel == null) {
        break missingId;
      }

      id = R.id.title_cell;
      LinearLayout titleCell = ViewBindings.findChildViewById(rootView, id);
      if (titleCell == null) {
        break missingId;
      }

      id = R.id.title_label;
      CommonText titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.vertical_button_container;
      LinearLayout verticalButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (verticalButtonContainer == null) {
        break missingId;
      }

      return new FragmentBottomSheetDialogPromptBinding((LinearLayout) rootView, cancelButton,
          binding_cancelButtonLabel, messageLabel, titleCell, titleLabel, verticalButtonContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package com.taldatix.measurementapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonText;
import com.taldatix.measurementapp.common.view.MeasurementDetailItem;

/**
 * View binding of {@code layout/fragment_points_accelerators}: one row per points accelerator
 * (microphone, location, ad tracking, app research, notifications) and the total.
 */
public final class FragmentPointsAcceleratorsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final CommonText pointsAccelerator;

  @NonNull
  public final AppCompatImageButton close;

  @NonNull
  public final MeasurementDetailItem microphoneItem;

  @NonNull
  public final MeasurementDetailItem locationItem;

  @NonNull
  public final MeasurementDetailItem adTrackingItem;

  @NonNull
  public final MeasurementDetailItem appResearchItem;

  @NonNull
  public final MeasurementDetailItem notificationsItem;

  @NonNull
  public final CommonText totalAccelerators;

  @NonNull
  public final CommonText totalAcceleratorsValue;

  private FragmentPointsAcceleratorsBinding(
      @NonNull LinearLayout rootView,
      @NonNull LinearLayout toolbar,
      @NonNull CommonText pointsAccelerator,
      @NonNull AppCompatImageButton close,
      @NonNull MeasurementDetailItem microphoneItem,
      @NonNull MeasurementDetailItem locationItem,
      @NonNull MeasurementDetailItem adTrackingItem,
      @NonNull MeasurementDetailItem appResearchItem,
      @NonNull MeasurementDetailItem notificationsItem,
      @NonNull CommonText totalAccelerators,
      @NonNull CommonText totalAcceleratorsValue) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.pointsAccelerator = pointsAccelerator;
    this.close = close;
    this.microphoneItem = microphoneItem;
    this.locationItem = locationItem;
    this.adTrackingItem = adTrackingItem;
    this.appResearchItem = appResearchItem;
    this.notificationsItem = notificationsItem;
    this.totalAccelerators = totalAccelerators;
    this.totalAcceleratorsValue = totalAcceleratorsValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPointsAcceleratorsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPointsAcceleratorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_points_accelerators, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPointsAcceleratorsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.points_accelerator;
      CommonText pointsAccelerator = ViewBindings.findChildViewById(rootView, id);
      if (pointsAccelerator == null) {
        break missingId;
      }

      id = R.id.close;
      AppCompatImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.microphone_item;
      MeasurementDetailItem microphoneItem = ViewBindings.findChildViewById(rootView, id);
      if (microphoneItem == null) {
        break missingId;
      }

      id = R.id.location_item;
      MeasurementDetailItem locationItem = ViewBindings.findChildViewById(rootView, id);
      if (locationItem == null) {
        break missingId;
      }

      id = R.id.ad_tracking_item;
      MeasurementDetailItem adTrackingItem = ViewBindings.findChildViewById(rootView, id);
      if (adTrackingItem == null) {
        break missingId;
      }

      id = R.id.app_research_item;
      MeasurementDetailItem appResearchItem = ViewBindings.findChildViewById(rootView, id);
      if (appResearchItem == null) {
        break missingId;
      }

      id = R.id.notifications_item;
      MeasurementDetailItem notificationsItem = ViewBindings.findChildViewById(rootView, id);
      if (notificationsItem == null) {
        break missingId;
      }

      id = R.id.total_accelerators;
      CommonText totalAccelerators = ViewBindings.findChildViewById(rootView, id);
      if (totalAccelerators == null) {
        break missingId;
      }

      id = R.id.total_accelerators_value;
      CommonText totalAcceleratorsValue = ViewBindings.findChildViewById(rootView, id);
      if (totalAcceleratorsValue == null) {
        break missingId;
      }

      return new FragmentPointsAcceleratorsBinding((LinearLayout) rootView, toolbar, pointsAccelerator, close, microphoneItem, locationItem, adTrackingItem, appResearchItem, notificationsItem, totalAccelerators, totalAcceleratorsValue);
    }
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}

/*
 * Binds the view_app_bar layout to typed references for its data container, measurement status
 * button, maintenance card and maintenance title. Both inflate overloads create the layout and
 * pass its root to bind(). bind() is also the entry point for an app bar that is already inflated,
 * as MainBinding does for its nested app bar. bind() looks the four children up in a fixed order
 * and either returns a fully filled instance or throws, and the private constructor means no other
 * path builds one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonText;
import com.taldatix.measurementapp.common.view.MeasurementNavigationButton;

/**
 * Holds the app bar's data container, measurement status button and maintenance card. Fields are
 * final and set once; getRoot() returns the AppBarLayout root.
 */
public final class AppBarBinding implements ViewBinding {
  @NonNull
  public final AppBarLayout rootView;

  @NonNull
  public final LinearLayoutCompat dataContainer;

  @NonNull
  public final MeasurementNavigationButton measurementStatusView;

  @NonNull
  public final CardView maintenanceCard;

  @NonNull
  public final CommonText navContainerMaintenanceTitle;

  private AppBarBinding(
      @NonNull AppBarLayout rootView,
      @NonNull LinearLayoutCompat dataContainer,
      @NonNull MeasurementNavigationButton measurementStatusView,
      @NonNull CardView maintenanceCard,
      @NonNull CommonText navContainerMaintenanceTitle) {
    this.rootView = rootView;
    this.dataContainer = dataContainer;
    this.measurementStatusView = measurementStatusView;
    this.maintenanceCard = maintenanceCard;
    this.navContainerMaintenanceTitle = navContainerMaintenanceTitle;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the call returns the inflated AppBarLayout itself, which
    // bind() needs; the parent still supplies layout params. parent must be non-null when
    // attachToParent is true, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.view_app_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarBinding bind(@NonNull View rootView) {
    // id always holds the resource ID of the latest lookup, so a break out of the block leaves it
    // naming the view that was not found.
    int id;
    missingId: {
      id = R.id.data_container;
      LinearLayoutCompat dataContainer = ViewBindings.findChildViewById(rootView, id);
      if (dataContainer == null) {
        break missingId;
      }

      id = R.id.measurement_status_view;
      MeasurementNavigationButton measurementStatusView = ViewBindings.findChildViewById(rootView, id);
      if (measurementStatusView == null) {
        break missingId;
      }

      id = R.id.maintenance_card;
      CardView maintenanceCard = ViewBindings.findChildViewById(rootView, id);
      if (maintenanceCard == null) {
        break missingId;
      }

      id = R.id.nav_container_maintenance_title;
      CommonText navContainerMaintenanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (navContainerMaintenanceTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not an AppBarLayout.
      return new AppBarBinding((AppBarLayout) rootView, dataContainer, measurementStatusView, maintenanceCard, navContainerMaintenanceTitle);
    }
    // Example: if data_container and measurement_status_view are found but maintenance_card is
    // not, id still equals R.id.maintenance_card here and the message names that entry.
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}

/*
 * Binds activity_main: a ConstraintLayout root with an included app bar, a FragmentContainerView
 * and a BottomNavigationView. bind() finds the include's root by ID and delegates to
 * AppBarBinding.bind at once. A missing app bar child therefore fails inside that call, before the
 * fragment container or bottom navigation is checked. The inflate overloads reach the same bind()
 * after inflating the layout detached.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.taldatix.measurementapp.R;

/**
 * Main screen views: bottom navigation, a fragment container and the app bar.
 * navigationToolbarContainer is a nested binding, so its views are reached through it, not as
 * fields here.
 */
public final class MainBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppBarBinding navigationToolbarContainer;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final BottomNavigationView bottomNavView;

  private MainBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull AppBarBinding navigationToolbarContainer,
      @NonNull FragmentContainerView fragmentContainer,
      @NonNull BottomNavigationView bottomNavView) {
    this.rootView = rootView;
    this.navigationToolbarContainer = navigationToolbarContainer;
    this.fragmentContainer = fragmentContainer;
    this.bottomNavView = bottomNavView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the activity_main root is returned for bind(); parent must be
    // non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.navigationToolbarContainer;
      // Found as a plain View because only its children are bound here; AppBarBinding.bind casts
      // it to AppBarLayout.
      View navigationToolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (navigationToolbarContainer == null) {
        break missingId;
      }
      // Can throw its own NullPointerException naming an app bar child, or ClassCastException if
      // the found view is not an AppBarLayout.
      AppBarBinding binding_navigationToolbarContainer = AppBarBinding.bind(navigationToolbarContainer);

      id = R.id.fragmentContainer;
      FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.bottom_nav_view;
      BottomNavigationView bottomNavView = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new MainBinding((ConstraintLayout) rootView, binding_navigationToolbarContainer, fragmentContainer, bottomNavView);
    }
    // Example: if the app bar binds but fragmentContainer is absent, id is R.id.fragmentContainer
    // and the message names it.
    String missingIdName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
  }
}

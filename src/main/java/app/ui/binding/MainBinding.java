package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Main screen views: bottom navigation, a fragment container and the app bar. appBar is a nested
 * binding, so its views are reached through it, not as fields here.
 */
public final class MainBinding implements Y0.a_2 {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNav;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final AppBarBinding appBar;

  public MainBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNav,
      @NonNull FragmentContainerView fragmentContainer, @NonNull AppBarBinding appBar) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.fragmentContainer = fragmentContainer;
    this.appBar = appBar;
  }

  @Override
  @NonNull
  public final View b() {
    return rootView;
  }

}

package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;

import com.taldatix.measurementapp.common.view.CommonText;
import com.taldatix.measurementapp.common.view.MeasurementNavigationButton;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Holds the app bar's card, title and navigation button inside content. Fields are final and set
 * once; b() returns the AppBarLayout root, not content.
 */
public final class AppBarBinding implements Y0.a_2 {
  @NonNull
  public final AppBarLayout rootView;

  @NonNull
  public final LinearLayoutCompat content;

  @NonNull
  public final CardView card;

  @NonNull
  public final CommonText title;

  @NonNull
  public final MeasurementNavigationButton navButton;

  public AppBarBinding(@NonNull AppBarLayout rootView, @NonNull LinearLayoutCompat content,
      @NonNull CardView card, @NonNull CommonText title,
      @NonNull MeasurementNavigationButton navButton) {
    this.rootView = rootView;
    this.content = content;
    this.card = card;
    this.title = title;
    this.navButton = navButton;
  }

  @Override
  @NonNull
  public final View b() {
    return rootView;
  }

}

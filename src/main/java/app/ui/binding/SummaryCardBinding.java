/*
 * Plain view-binding holder for a summary card under a LinearLayout root. The caller resolves the
 * views and passes them to the public constructor, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.taldatix.measurementapp.common.view.CommonText;
import com.google.android.material.card.MaterialCardView;

public final class SummaryCardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CommonText labelText;

  @NonNull
  public final CommonText valueText;

  @NonNull
  public final CommonText footerText;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final CommonText badgeText;

  public SummaryCardBinding(@NonNull final LinearLayout rootView,
      @NonNull final CommonText headerText, @NonNull final CommonText labelText,
      @NonNull final CommonText subtitleText, @NonNull final CommonText valueText,
      @NonNull final CommonText detailText, @NonNull final CommonText footerText,
      @NonNull final MaterialCardView card, @NonNull final CommonText badgeText) {
    this.rootView = rootView;
    this.labelText = labelText;
    this.valueText = valueText;
    this.footerText = footerText;
    this.card = card;
    this.badgeText = badgeText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}

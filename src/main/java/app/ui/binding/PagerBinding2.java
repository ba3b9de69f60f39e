package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.taldatix.measurementapp.common.view.CommonButton;

import app.api2.Localizer;
import dialog.StyleSheet;

/**
 * Base for a pager screen with next and previous buttons, an indicator image and a divider.
 * Subclasses decide how item and viewModel are applied; the views are final and fixed at
 * construction.
 */
public abstract class PagerBinding2 extends d0.d_2 {
  public static final int DEFAULT_VALUE = 0;

  public StyleSheet item;

  public Localizer viewModel;

  @NonNull
  public final CommonButton nextButton;

  @NonNull
  public final CommonButton prevButton;

  @NonNull
  public final ImageView indicator;

  @NonNull
  public final View divider;

  @NonNull
  public final ViewPager2 pager;

  public PagerBinding2(@Nullable d0.b_2 bindingComponent, View root,
      CommonButton nextButton, CommonButton prevButton, ImageView indicator, View divider,
      ViewPager2 pager) {
    super(bindingComponent, root, 0);
    this.nextButton = nextButton;
    this.prevButton = prevButton;
    this.indicator = indicator;
    this.divider = divider;
    this.pager = pager;
  }

  public abstract void setViewModel(@Nullable Localizer viewModel);

  public abstract void setItem(@Nullable StyleSheet item);
}

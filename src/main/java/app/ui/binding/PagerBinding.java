package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import viewbinding.ViewBinding;
import com.taldatix.measurementapp.common.view.CommonButton;
import com.taldatix.measurementapp.common.view.CommonProgressBar;
import com.taldatix.measurementapp.common.view.CommonText;

/**
 * View binding for a paged screen: a header with a close button, title, subtitle and progress bar,
 * a ViewPager2 of pages, and previous and next buttons.
 */
public final class PagerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CommonButton btnNext;

  @NonNull
  public final CommonButton btnPrev;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final AppCompatImageButton close;

  @NonNull
  public final CommonProgressBar progressbar;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final CommonText title;

  @NonNull
  public final CommonText titleSub;

  @NonNull
  public final ConstraintLayout vpPager;

  @NonNull
  public final ViewPager2 vpPagerPages;

  /**
   * Several arguments share a type: two CommonButtons, three LinearLayouts and two CommonTexts. A
   * swapped argument compiles and silently binds the wrong view, since values are stored as
   * passed.
   */
  public PagerBinding(@NonNull final LinearLayout rootView, @NonNull final CommonButton btnNext,
      @NonNull final CommonButton btnPrev, @NonNull final LinearLayout buttons,
      @NonNull final AppCompatImageButton close, @NonNull final CommonProgressBar progressbar,
      @NonNull final LinearLayout header, @NonNull final CommonText title,
      @NonNull final CommonText titleSub, @NonNull final ConstraintLayout vpPager,
      @NonNull final ViewPager2 vpPagerPages) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.btnPrev = btnPrev;
    this.buttons = buttons;
    this.close = close;
    this.progressbar = progressbar;
    this.header = header;
    this.title = title;
    this.titleSub = titleSub;
    this.vpPager = vpPager;
    this.vpPagerPages = vpPagerPages;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}

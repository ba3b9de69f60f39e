/*
 * Abstract data binding for the shop_item_details_fragment layout, holding next and back buttons,
 * an indicator image, a divider and a ViewPager2 as final fields. The item and viewModel variables
 * are kept in protected fields that the subclass's setters fill; the getters read them back and
 * return null until set. The inflate overloads without a component use the default one, and the
 * root-less pair inflates detached.
 */
package app.ui.binding;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonButton;

import app.api2.Localizer;
import dialog.StyleSheet;

public abstract class PagerBinding2 extends ViewDataBinding {
  public static final int DEFAULT_VALUE = 0;

  /**
   * Filled by the subclass's setItem; PagerBindingImpl reads it as a StyleResolver to pick
   * colours.
   */
  protected StyleSheet mItem;

  protected Localizer mViewModel;

  @NonNull
  public final CommonButton buttonNextBuy;

  @NonNull
  public final CommonButton buttonBack;

  @NonNull
  public final ImageView indicator;

  @NonNull
  public final View divider;

  @NonNull
  public final ViewPager2 viewPager;

  public PagerBinding2(@Nullable DataBindingComponent bindingComponent, View root,
      CommonButton buttonNextBuy, CommonButton buttonBack, ImageView indicator, View divider,
      ViewPager2 viewPager) {
    // Zero local fields: no observable objects are tracked.
    super(bindingComponent, root, 0);
    this.buttonNextBuy = buttonNextBuy;
    this.buttonBack = buttonBack;
    this.indicator = indicator;
    this.divider = divider;
    this.viewPager = viewPager;
  }

  public abstract void setViewModel(@Nullable Localizer viewModel);

  @Nullable
  public Localizer getViewModel() {
    return mViewModel;
  }

  public abstract void setItem(@Nullable StyleSheet item);

  @Nullable
  public StyleSheet getItem() {
    return mItem;
  }

  @NonNull
  public static PagerBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PagerBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Passes the caller's root and attach flag through, so the layout can be attached at inflation
    // time.
    return ViewDataBinding.<PagerBinding2>inflateInternal(inflater, R.layout.shop_item_details_fragment, root, attachToRoot,
      component);
  }

  @NonNull
  public static PagerBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PagerBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<PagerBinding2>inflateInternal(inflater, R.layout.shop_item_details_fragment, null, false, component);
  }

  public static PagerBinding2 bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static PagerBinding2 bind(@NonNull View view, @Nullable Object component) {
    // The component-first argument order selects the inherited ViewDataBinding.bind(Object, View,
    // int).
    return (PagerBinding2) bind(component, view, R.layout.shop_item_details_fragment);
  }
}

/*
 * Abstract data binding for the shop_disclaimer layout with a single CommonText title and a public
 * item variable. ItemBindingImpl implements setItem, which stores the value and schedules a rebind
 * that colours the title. The inflate overloads either pass a root and attach flag to
 * inflateInternal or inflate detached, and the overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package app.ui.binding;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonText;

import dialog.StyleSheet;

public abstract class ItemBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE = 0;

  /**
   * Public and writable directly; a plain assignment runs no code, so it schedules no rebind,
   * unlike setItem.
   */
  public StyleSheet item;

  @NonNull
  public final CommonText title;

  public ItemBinding(@Nullable DataBindingComponent bindingComponent, View root,
      CommonText title) {
    // Zero local fields: no observable objects are tracked.
    super(bindingComponent, root, 0);
    this.title = title;
  }

  public abstract void setItem(@Nullable StyleSheet item);

  @NonNull
  public static ItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemBinding>inflateInternal(inflater, R.layout.shop_disclaimer, root, attachToRoot,
      component);
  }

  @NonNull
  public static ItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemBinding>inflateInternal(inflater, R.layout.shop_disclaimer, null, false, component);
  }

  public static ItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves to the inherited static ViewDataBinding.bind(Object, View, int) because the
    // component comes first.
    return (ItemBinding) bind(component, view, R.layout.shop_disclaimer);
  }
}

/*
 * Abstract data binding for the item_dashboard_header layout with a CommonText title inside a
 * LinearLayout container and two variables, item and text. Subclass setters decide which variable
 * leads to a rebind; in ItemTextBindingImpl only setText does, and the title shows text. The
 * static overloads follow the other data bindings: the default component when none is passed, and
 * detached inflation unless a root is given to inflateInternal.
 */
package app.ui.binding;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonText;

import dialog.StyleSheet;

public abstract class ItemTextBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE = 0;

  /**
   * A direct write to this public field skips any rebind request.
   */
  public StyleSheet item;

  @NonNull
  public final CommonText title;

  @NonNull
  public final LinearLayout container;

  /**
   * A direct write reaches the title only on a later executeBindings after some dirty bit is set.
   */
  public String text;

  public ItemTextBinding(@Nullable DataBindingComponent bindingComponent, View root, CommonText title,
      LinearLayout container) {
    // Zero local fields: no observable objects are tracked.
    super(bindingComponent, root, 0);
    this.title = title;
    this.container = container;
  }

  public abstract void setItem(@Nullable StyleSheet item);

  public abstract void setText(@Nullable String text);

  @NonNull
  public static ItemTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemTextBinding>inflateInternal(inflater, R.layout.item_dashboard_header, root, attachToRoot,
      component);
  }

  @NonNull
  public static ItemTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemTextBinding>inflateInternal(inflater, R.layout.item_dashboard_header, null, false, component);
  }

  public static ItemTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemTextBinding bind(@NonNull View view, @Nullable Object component) {
    // The component-first argument order selects the inherited ViewDataBinding.bind(Object, View,
    // int).
    return (ItemTextBinding) bind(component, view, R.layout.item_dashboard_header);
  }
}

/*
 * Abstract data binding for the fragment_birthdate_confirmation layout, holding its cancel and
 * confirm buttons, card, DatePicker, title, subtitle and container as final fields set by the
 * constructor. Two variables, item and viewModel, live in protected fields that a subclass's
 * setItem and setViewModel fill; the getters only read them back, so each returns null until set.
 * The static overloads use the default component when none is given, and inflate never attaches
 * the tree to a parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonButton;
import com.taldatix.measurementapp.common.view.CommonText;
import com.google.android.material.card.MaterialCardView;

import app.api2.Localizer;
import dialog.StyleSheet;

public abstract class DatePickerBinding2 extends ViewDataBinding {
  public static final int DEFAULT_VALUE = 0;

  protected StyleSheet mItem;

  protected Localizer mViewModel;

  @NonNull
  public final CommonButton cancelButton;

  @NonNull
  public final CommonButton confirmButton;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final CommonText title;

  @NonNull
  public final CommonText subtitle;

  @NonNull
  public final LinearLayout container;

  public DatePickerBinding2(@Nullable DataBindingComponent bindingComponent, View root,
      CommonButton cancelButton, CommonButton confirmButton, MaterialCardView card,
      DatePicker datePicker, CommonText title, CommonText subtitle, LinearLayout container) {
    // A local field count of zero means the base class watches no observable objects for this
    // layout.
    super(bindingComponent, root, 0);
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.card = card;
    this.datePicker = datePicker;
    this.title = title;
    this.subtitle = subtitle;
    this.container = container;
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
  public static DatePickerBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DatePickerBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // inflateInternal builds the concrete binding for this layout ID; the cast through the type
    // argument assumes it is a DatePickerBinding2.
    return ViewDataBinding.<DatePickerBinding2>inflateInternal(inflater,
        R.layout.fragment_birthdate_confirmation, null, false, component);
  }

  public static DatePickerBinding2 bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DatePickerBinding2 bind(@NonNull View view, @Nullable Object component) {
    // The argument order selects the inherited ViewDataBinding.bind(Object, View, int), not this
    // class's overloads.
    return (DatePickerBinding2) bind(component, view, R.layout.fragment_birthdate_confirmation);
  }
}

/*
 * Abstract data binding for the prize-draw winners list screen. It keeps the screen's views in
 * final fields and holds the string and colour objects that subclasses write. Its static inflate
 * and bind factories pass this layout id to the data binding runtime. The getters return whatever
 * a subclass last stored, so they return null until a subclass writes the fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonText;

import app.api2.Localizer;
import dialog.StyleSheet;

/**
 * Base data binding for a list screen with a swipe-refresh layout, a RecyclerView, a title, a
 * frame for the category list's states, and previous, next and close buttons. Subclasses decide which variables mark dirty
 * bits and trigger a rebind.
 */
public abstract class ListScreenBaseBinding extends ViewDataBinding {
  /**
   * Passed as the local field count, so no observable fields are tracked, and onFieldChange has
   * nothing to react to.
   */
  public static final int NONE;

  @NonNull
  public final AppCompatImageButton previousButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatImageButton nextButton;

  @NonNull
  public final FrameLayout categoryList;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final CommonText title;

  /**
   * Protected so a subclass can write the field directly, as the concrete binding's setVariable
   * does.
   */
  @Nullable
  protected Localizer mStrings;
  @Nullable
  protected StyleSheet mColors;

  static {
    NONE = 0;
  }

  /**
   * Takes the views already taken from the subclass's bindings array; nothing here looks them up
   * or checks them for null.
   */
  public ListScreenBaseBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root,
      @NonNull final AppCompatImageButton previousButton, @NonNull final RecyclerView recyclerView,
      @NonNull final AppCompatImageButton nextButton, @NonNull final FrameLayout categoryList,
      @NonNull final AppCompatImageButton closeButton,
      @NonNull final SwipeRefreshLayout refreshLayout, @NonNull final CommonText title) {
    super(bindingComponent, root, NONE);
    this.previousButton = previousButton;
    this.recyclerView = recyclerView;
    this.nextButton = nextButton;
    this.categoryList = categoryList;
    this.closeButton = closeButton;
    this.refreshLayout = refreshLayout;
    this.title = title;
  }

  public abstract void setStrings(@Nullable Localizer strings);

  @Nullable
  public Localizer getStrings() {
    return mStrings;
  }

  public abstract void setColors(@Nullable StyleSheet colors);

  @Nullable
  public StyleSheet getColors() {
    return mColors;
  }

  @NonNull
  public static ListScreenBaseBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ListScreenBaseBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final Object component) {
    // Inflates detached with no parent; the caller adds the root to a hierarchy.
    return ViewDataBinding.<ListScreenBaseBinding>inflateInternal(inflater,
        R.layout.fragment_prize_draw_winners, null, false, component);
  }

  public static ListScreenBaseBinding bind(@NonNull final View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ListScreenBaseBinding bind(@NonNull final View view, @Nullable final Object component) {
    // The cast assumes the runtime returns a subclass of this type for the view's layout.
    return (ListScreenBaseBinding) bind(component, view, R.layout.fragment_prize_draw_winners);
  }
}

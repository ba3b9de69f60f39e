package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldatix.measurementapp.common.view.CommonText;

import dialog.StyleSheet;

/**
 * Base for a row with only a title, coloured from item by ItemBindingImpl.
 */
public abstract class ItemBinding extends d0.d_2 {
  public static final int DEFAULT_VALUE = 0;

  /**
   * A null item leaves the title colour at 0.
   */
  public StyleSheet item;

  @NonNull
  public final CommonText title;

  public ItemBinding(@Nullable d0.b_2 bindingComponent, View root,
      CommonText title) {
    super(bindingComponent, root, 0);
    this.title = title;
  }

  public abstract void setItem(@Nullable StyleSheet item);
}

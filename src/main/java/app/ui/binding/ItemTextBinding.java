package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldatix.measurementapp.common.view.CommonText;

import dialog.StyleSheet;

/**
 * Base for a row with a title inside container; ItemTextBindingImpl puts text into title and does
 * not draw item.
 */
public abstract class ItemTextBinding extends d0.d_2 {
  public static final int DEFAULT_VALUE = 0;

  public StyleSheet item;

  @NonNull
  public final CommonText title;

  @NonNull
  public final LinearLayout container;

  public String text;

  public ItemTextBinding(@Nullable d0.b_2 bindingComponent, View root, CommonText title,
      LinearLayout container) {
    super(bindingComponent, root, 0);
    this.title = title;
    this.container = container;
  }

  public abstract void setItem(@Nullable StyleSheet item);

  public abstract void setText(@Nullable String text);
}

package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldatix.measurementapp.common.view.CommonText;

import dialog.StyleSheet;

public final class ItemTextBindingImpl extends ItemTextBinding {
  /**
   * Dirty bits: 2 means text changed, 4 means rebind everything; j() acts on either through mask
   * 6.
   */
  public long mDirtyFlags;

  public ItemTextBindingImpl(@Nullable d0.b_2 bindingComponent, @NonNull View root,
      @NonNull CommonText title, @NonNull LinearLayout container) {
    super(bindingComponent, root, title, container);
  }

  @Override
  public final void j() {
    final long flags;
    synchronized (this) {
      flags = mDirtyFlags;
      mDirtyFlags = 0;
    }

    final String text = this.text;

    // Example: after o(), flags is 4 and 4 & 6 = 4, so the title is set even though text did not
    // change.
    if ((flags & 6) != 0) {
      e0.a_2.a(this.title, text);
    }
  }

  @Override
  public final boolean m() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public final void o() {
    synchronized (this) {
      mDirtyFlags = 4L;
    }
    r();
  }

  @Override
  public final boolean u(int localIndex, @Nullable Object buffer) {
    if (17 == localIndex) {
      // item sets no dirty bit because j() never reads it.
      item = (StyleSheet) buffer;
      return true;
    } else if (18 == localIndex) {
      setText((String) buffer);
      return true;
    }
    return false;
  }

  @Override
  public final void setItem(@Nullable StyleSheet item) {
    this.item = item;
  }

  @Override
  public final void setText(@Nullable String text) {
    this.text = text;
    synchronized (this) {
      mDirtyFlags |= 2L;
    }
    f();
    r();
  }
}

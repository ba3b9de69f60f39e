package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldatix.measurementapp.common.view.CommonText;

import dialog.StyleSheet;

public final class ItemTextBindingImpl extends ItemTextBinding {
  /**
   * Dirty bits: 2 means text changed, 4 means rebind everything; executeBindings() acts on either through mask
   * 6.
   */
  public long mDirtyFlags = -1L;

  public ItemTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // No viewsWithIds table is passed. Both indexes read below become binding fields, and the
    // root at index 0 is also stored as the container.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
  }

  private ItemTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
      @NonNull Object[] bindings) {
    super(bindingComponent, root, (CommonText) bindings[1], (LinearLayout) bindings[0]);
    this.title.setTag(null);
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void executeBindings() {
    final long flags;
    synchronized (this) {
      flags = mDirtyFlags;
      mDirtyFlags = 0;
    }

    final String text = this.text;

    // Example: after invalidateAll(), flags is 4 and 4 & 6 = 4, so the title is set even though text did not
    // change.
    if ((flags & 6) != 0) {
      TextViewBindingAdapter.setText(this.title, text);
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 4L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final boolean setVariable(int localIndex, @Nullable Object buffer) {
    if (17 == localIndex) {
      // item sets no dirty bit because executeBindings() never reads it.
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
    notifyChange();
    requestRebind();
  }
}

/*
 * Colours the shop_disclaimer title with the item's SecondaryText colour. setItem and
 * invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings takes and clears
 * those bits under the lock, then applies the colour only when bit 1 or bit 2 is set.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldatix.measurementapp.common.view.CommonText;
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey;

import app.theme.palette.StyleResolver;
import dialog.StyleSheet;

public final class ItemBindingImpl extends ItemBinding {
  /**
   * Bit 1 means item changed and bit 2 means rebind everything. -1 covers both until the
   * constructor's invalidateAll() replaces it with 2.
   */
  public long mDirtyFlags = -1L;

  public ItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills a one-slot array whose index 0 becomes the title.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
  }

  private ItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
      @NonNull Object[] bindings) {
    super(bindingComponent, root, (CommonText) bindings[0]);
    this.title.setTag(null);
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

    final StyleResolver item = this.item;
    // Example: after setItem, flags is 1 and 1 & 3 = 1, so a non-null item supplies the colour; a
    // null item gives 0.
    final int color = ((flags & 3) != 0 && item != null)
        ? item.resolveNormalColor(CommonColorKey.SecondaryText)
        : 0;

    if ((flags & 3) != 0) {
      this.title.setTextColor(color);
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
      mDirtyFlags = 2L;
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
      setItem((StyleSheet) buffer);
      return true;
    }
    return false;
  }

  @Override
  public final void setItem(@Nullable StyleSheet item) {
    this.item = item;

    synchronized (this) {
      mDirtyFlags |= 1L;
    }
    notifyChange();
    requestRebind();
  }
}

package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldatix.measurementapp.common.view.CommonText;
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey;

import app.theme.palette.StyleResolver;
import dialog.StyleSheet;

public final class ItemBindingImpl extends ItemBinding {
  /**
   * Dirty bits: 1 means item changed, 2 means rebind everything; mask 3 covers both.
   */
  public long mDirtyFlags;

  public ItemBindingImpl(@Nullable d0.b_2 bindingComponent, @NonNull View root,
      @NonNull CommonText title) {
    super(bindingComponent, root, title);
  }

  @Override
  public final void j() {
    final long flags;
    // Snapshot and clear under the lock, so a setItem during this pass is kept for the next one.
    synchronized (this) {
      flags = mDirtyFlags;
      mDirtyFlags = 0;
    }

    final StyleResolver item = this.item;
    // With a null item the colour is 0, a fully transparent ARGB int, so the title text becomes
    // invisible.
    final int color = ((flags & 3) != 0 && item != null)
        ? item.resolveNormalColor(CommonColorKey.SecondaryText)
        : 0;

    if ((flags & 3) != 0) {
      this.title.setTextColor(color);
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
      mDirtyFlags = 2L;
    }
    r();
  }

  @Override
  public final boolean u(int localIndex, @Nullable Object buffer) {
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
    f();
    r();
  }
}

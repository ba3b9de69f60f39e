/*
 * Sets a CardView's background colour from the backgroundColor variable. setVariable accepts only
 * variable ID 1: it stores the Integer, sets bit 1 and requests a rebind. executeBindings then
 * reads and clears the flags under the lock and applies the colour when bit 1 or 2 is set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.taldatix.measurementapp.R;

public final class ProgressCardBinding extends ColoredBinding {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // mapBindings is given 2 slots, so index 1 is in range.
    sViewsWithIds.put(R.id.progress_indicator, 1);
  }

  @NonNull
  public final CardView card;

  /**
   * Dirty bits: 1 means backgroundColor changed, 2 means rebind everything. Starts at -1, all bits
   * set, until invalidateAll() sets 2.
   */
  public long mDirtyFlags = -1L;

  public ProgressCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
  }

  /**
   * The progress indicator at index 1 is found but not kept; the card is the root.
   */
  private ProgressCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
      @NonNull Object[] bindings) {
    super(bindingComponent, root, 0);
    this.card = (CardView) bindings[0];
    this.card.setTag(null);
    setRootTag(root);
    // Sets the flags to 2 so the first rebind paints the card even before any backgroundColor is
    // supplied.
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    final long flags;
    synchronized (this) {
      flags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    final Integer color = backgroundColor;
    // Example: with flags 2 from invalidateAll and backgroundColor null, 2 & 3 = 2, so the card is
    // set to colour 0.
    final int connectorColor = ((flags & 3) != 0 && color != null) ? color : 0;

    if ((flags & 3) != 0) {
      this.card.setCardBackgroundColor(connectorColor);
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
      mDirtyFlags = 2;
    }
    requestRebind();
  }

  @Override
  public final boolean setVariable(int variableId, @Nullable Object variable) {
    if (1 == variableId) {
      // A value that is not an Integer throws ClassCastException here, before any flag is set.
      backgroundColor = (Integer) variable;
      synchronized(this) {
        mDirtyFlags |= 1L;
      }
      notifyChange();
      requestRebind();
      return true;
    }
    // Any other ID returns false, telling the caller this binding has no such variable.
    return false;

  }
}

package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.ProgressIndicatorView;

public final class ProgressCardBinding extends ColoredBinding {
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // progress_indicator fills slot 1 of the bindings array; slot 0 is read as the card.
    sViewsWithIds.put(R.id.progress_indicator, 1);
  }

  @NonNull
  public final CardView card;

  /**
   * Dirty bits: 1 means backgroundColor changed, 2 means rebind everything. Starts at -1, all bits
   * set, until o() sets 2.
   */
  public long mDirtyFlags = -1L;

  public ProgressCardBinding(@Nullable d0.b_2 bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0);
    final Object[] bindings = d0.d_2.q(bindingComponent, root, 2, null, sViewsWithIds);
    final ProgressIndicatorView indicator = (ProgressIndicatorView) bindings[1];
    this.card = (CardView) bindings[0];
    this.card.setTag(null);
    t(root);
    o();
  }

  @Override
  public final void j() {
    final long flags;
    // Snapshot and clear under the lock, so a change marked during this pass stays set for the
    // next one.
    synchronized (this) {
      flags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    final Integer color = backgroundColor;
    // A null colour becomes 0, which as an ARGB int is fully transparent.
    final int connectorColor = ((flags & 3) != 0 && color != null) ? color : 0;

    if ((flags & 3) != 0) {
      this.card.setCardBackgroundColor(connectorColor);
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
      mDirtyFlags = 2;
    }
    r();
  }

  @Override
  public final boolean u(int variableId, @Nullable Object variable) {
    if (1 == variableId) {
      backgroundColor = (Integer) variable;
      synchronized(this) {
        mDirtyFlags |= 1L;
      }
      f();
      r();
      return true;
    }
    return false;

  }
}

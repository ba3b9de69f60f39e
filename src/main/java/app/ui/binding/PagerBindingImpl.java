/*
 * Colours a background view, the content container and the divider of shop_item_details_fragment
 * from the item's style. mapBindings walks the tree once into an eleven-slot array, placing the
 * views whose IDs are in sViewsWithIds at the listed indexes. The private constructor hands slots
 * to PagerBinding2 and to its own fields, clearing tags on slots 0 to 3. setItem sets bit 1 and
 * requests a rebind. executeBindings then takes and clears the bits under the lock, resolves the
 * Separator and SecondaryBackground colours when bit 1 or 4 is set, and replaces all three
 * backgrounds.
 */
package app.ui.binding;

import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonButton;
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey;

import app.api2.Localizer;
import app.theme.palette.StyleResolver;
import dialog.StyleSheet;

public final class PagerBindingImpl extends PagerBinding2 {
  /**
   * Maps view IDs to slots in the bindings array; every index read by the constructor must stay
   * below the 11 passed to mapBindings.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.button_bar, 4);
    sViewsWithIds.put(R.id.bottom_frame, 5);
    sViewsWithIds.put(R.id.divider, 6);
    sViewsWithIds.put(R.id.pager, 7);
    sViewsWithIds.put(R.id.downloader, 8);
    sViewsWithIds.put(R.id.next_button, 9);
    sViewsWithIds.put(R.id.prev_button, 10);
  }

  @NonNull
  public final View backgroundView;

  @NonNull
  public final ConstraintLayout contentContainer;

  /**
   * Dirty bits: 1 means item changed, 4 means rebind everything; mask 5 covers both. Starts at -1
   * until invalidateAll() runs.
   */
  public long mDirtyFlags = -1L;

  public PagerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
  }

  // The mapped views are needed for the super constructor, so they are resolved first.
  private PagerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
    // Slots 9 and 10 become the two buttons, 6 the indicator, 3 the divider and 7 the view pager;
    // a view of another type in any of them fails with ClassCastException.
    super(bindingComponent, root, (CommonButton) bindings[9], (CommonButton) bindings[10],
        (ImageView) bindings[6], (View) bindings[3], (ViewPager2) bindings[7]);
    final ConstraintLayout buttonBar = (ConstraintLayout) bindings[4];
    final FrameLayout bottomBar = (FrameLayout) bindings[5];
    final Barrier barrierTop = (Barrier) bindings[8];

    ((LinearLayout) bindings[0]).setTag(null);
    this.backgroundView = (View) bindings[1];
    this.backgroundView.setTag(null);
    this.contentContainer = (ConstraintLayout) bindings[2];
    this.contentContainer.setTag(null);
    this.divider.setTag(null);

    // Tags the root with this binding so the library can find the binding from the view later.
    setRootTag(root);
    // Sets the flags to 4 and requests the first rebind, so the colours are applied even if
    // setItem is never called.
    invalidateAll();
  }

  @Override
  public final void executeBindings() {
    final long flags;
    synchronized (this) {
      flags = mDirtyFlags;
      mDirtyFlags = 0;
    }

    final StyleResolver item = this.mItem;
    final int separator;
    final int background;
    // Example: after setItem, flags is 1 and 1 & 5 = 1; a non-null item yields both colours, while
    // a null item yields 0 for both.
    if ((flags & 5) != 0 && item != null) {
      separator = item.resolveNormalColor(CommonColorKey.Separator);
      background = item.resolveNormalColor(CommonColorKey.SecondaryBackground);
    } else {
      separator = 0;
      background = 0;
    }

    if ((flags & 5) != 0) {
      // Each view gets its own ColorDrawable, so the three backgrounds share no drawable instance;
      // colour 0 gives a fully transparent drawable.
      this.backgroundView.setBackground(new ColorDrawable(background));
      this.contentContainer.setBackground(new ColorDrawable(background));
      this.divider.setBackground(new ColorDrawable(separator));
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
      setItem((StyleSheet) buffer);
      return true;
    } else if (16 == localIndex) {
      // viewModel sets no dirty bit because executeBindings() never reads it.
      mViewModel = (Localizer) buffer;
      return true;
    }
    return false;
  }

  @Override
  public final void setViewModel(@Nullable Localizer viewModel) {
    this.mViewModel = viewModel;
  }

  @Override
  public final void setItem(@Nullable StyleSheet item) {
    this.mItem = item;
    synchronized (this) {
      mDirtyFlags |= 1L;
    }
    // notifyChange informs any observers of this binding, and requestRebind schedules
    // executeBindings to apply the new colours.
    notifyChange();
    requestRebind();
  }
}

/*
 * Concrete binding for the winners list screen whose only bound property is the RecyclerView's
 * background. setColors marks a dirty bit and schedules a rebind. executeBindings then resolves
 * the background colour from the colour resolver and paints the list with it. Strings are stored
 * without a dirty bit, so setting them does not trigger a rebind.
 */
package app.ui.binding;

import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taldatix.measurementapp.common.view.CommonText;
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey;

import app.api2.Localizer;
import app.theme.palette.StyleResolver;
import dialog.StyleSheet;

public final class ListScreenBinding extends ListScreenBaseBinding {
  /**
   * Ids found without a binding tag, mapped to slots 2 through 7 of the bindings array.
   */
  public static final SparseIntArray viewIdMap;

  static {
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.divider, 2);
    viewIdMap.put(R.id.root, 3);
    viewIdMap.put(R.id.refresh_layout, 4);
    viewIdMap.put(R.id.empty_text, 5);
    viewIdMap.put(R.id.icon, 6);
    viewIdMap.put(R.id.title, 7);
  }

  /**
   * Starts with every bit set and becomes 0x40 in the constructor. Bit 0x10 marks new colours, and
   * 0x40 marks a full rebind.
   */
  public long dirtyFlags = -1L;

  public ListScreenBinding(final DataBindingComponent bindingComponent, final View root) {
    // Eight slots: the tagged root LinearLayout and the RecyclerView take slots 0 and 1, and
    // viewIdMap fills the rest.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, viewIdMap));
  }

  /**
   * Only the RecyclerView and the root lose their plain tag. The buttons, the category frame, the
   * swipe layout and the title keep theirs.
   */
  private ListScreenBinding(final DataBindingComponent bindingComponent, final View root,
      final Object[] bindings) {
    super(bindingComponent, root, (AppCompatImageButton) bindings[2], (RecyclerView) bindings[1],
        (AppCompatImageButton) bindings[5], (FrameLayout) bindings[7],
        (AppCompatImageButton) bindings[4], (SwipeRefreshLayout) bindings[6], (CommonText) bindings[3]);
    this.recyclerView.setTag(null);
    ((LinearLayout) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags;
    StyleResolver viewModel;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    viewModel = this.mColors;

    int rootBackgroundColorResolverResolveNormalColorViewModelBackground =
        0;
    // Mask 0x50 covers new colours and a full rebind. Without a resolver the colour stays 0, and
    // the list gets a transparent ColorDrawable.
    if ((dirtyFlags & 0x50L) != 0) {
      if (viewModel != null) {
        rootBackgroundColorResolverResolveNormalColorViewModelBackground =
            viewModel.resolveNormalColor(CommonColorKey.Background);
      }
    }
    if ((dirtyFlags & 0x50L) != 0) {
      // A new ColorDrawable is built on each pass that has one of these bits set.
      this.recyclerView.setBackground(
          new ColorDrawable(rootBackgroundColorResolverResolveNormalColorViewModelBackground));
    }
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized (this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public final void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x40L;
    }
    requestRebind();
  }

  @Override
  public final boolean setVariable(final int variableId, @Nullable final Object variable) {
    // These variables are accepted but not used by this layout; only their type is checked
    if (21 == variableId) {
      final Boolean hideEmptyTitle = (Boolean) variable;
    } else if (19 == variableId) {
      final CharSequence emptyTitle = (CharSequence) variable;
    } else if (22 == variableId) {
      final CharSequence emptyText = (CharSequence) variable;
    } else if (11 == variableId) {
      final CharSequence title = (CharSequence) variable;
    } else if (17 == variableId) {
      // Only id 17 goes through a setter that marks a bit; id 16 just stores the strings, the same
      // way setStrings does.
      setColors((StyleSheet) variable);
    } else if (16 == variableId) {
      this.mStrings = (Localizer) variable;
    } else {
      return false;
    }
    return true;
  }

  @Override
  public final void setStrings(@Nullable final Localizer strings) {
    // No dirty bit and no rebind, because executeBindings never reads the strings.
    this.mStrings = strings;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void setColors(@Nullable final StyleSheet colors) {
    this.mColors = colors;
    synchronized (this) {
      dirtyFlags |= 0x10L;
    }
    notifyChange();
    requestRebind();
  }
}

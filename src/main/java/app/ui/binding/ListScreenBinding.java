package app.ui.binding;

import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api2.Localizer;
import app.theme.palette.StyleResolver;
import databinding.BindingComponent;
import com.taldatix.measurementapp.common.view.CommonText;
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey;
import dialog.StyleSheet;

/**
 * Data binding for the list screen. Only the colour resolver affects views, by painting the
 * RecyclerView background. Dirty bits are 0x10 for the resolver and 0x40 for a full rebind.
 */
public final class ListScreenBinding extends ListScreenBaseBinding {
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
   * This starts at 0, so no pass has work until a setter or invalidateAll sets a bit.
   */
  public long dirtyFlags;


  public ListScreenBinding(final BindingComponent bindingComponent, final View root,
      final AppCompatImageButton backButton, final RecyclerView recyclerView,
      final AppCompatImageButton nextButton, final FrameLayout progressFrame,
      final AppCompatImageButton filterButton, final SwipeRefreshLayout refreshLayout,
      final CommonText emptyText) {
    super(bindingComponent, root, backButton, recyclerView, nextButton, progressFrame,
        filterButton, refreshLayout, emptyText);
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags;
    StyleResolver viewModel;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    viewModel = this.colorResolver;

    int rootBackgroundColorResolverResolveNormalColorViewModelBackground =
        0;
    // Mask 0x50 means the resolver changed or a full rebind. With no resolver the background
    // becomes ColorDrawable(0), which is transparent.
    if ((dirtyFlags & 0x50L) != 0) {
      if (viewModel != null) {
        rootBackgroundColorResolverResolveNormalColorViewModelBackground =
            viewModel.resolveNormalColor(CommonColorKey.Background);
      }
    }
    if ((dirtyFlags & 0x50L) != 0) {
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
      setColorResolver((StyleSheet) variable);
    } else if (16 == variableId) {
      // The string provider is stored without a dirty bit because no view in this layout reads it.
      this.stringProvider = (Localizer) variable;
    } else {
      return false;
    }
    // Returning true tells the caller the id belongs to this layout, even when the value is
    // ignored.
    return true;
  }

  @Override
  public final void setStringProvider(@Nullable final Localizer stringProvider) {
    this.stringProvider = stringProvider;
  }

  @Override
  public final void setColorResolver(@Nullable final StyleSheet colorResolver) {
    this.colorResolver = colorResolver;
    synchronized (this) {
      dirtyFlags |= 0x10L;
    }
    notifyChange();
    requestRebind();
  }
}

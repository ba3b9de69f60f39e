/*
 * Data binding for the prize-draw level title. The colour key, colour resolver, string provider
 * and label each record their own dirty bit and schedule a rebind, and executeBindings recomputes
 * only what those bits touch. The text colour depends on the key and the resolver. The title text
 * depends on the string provider and the label, which is passed to format together with the string
 * key.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.taldatix.measurementapp.common.view.CommonText;
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey;

import app.api2.Localizer;
import app.measurement.tasks.StringKey;
import app.theme.palette.StyleResolver;
import dialog.StyleSheet;

public final class LevelTitleBinding extends BaseStyledBinding {
  @NonNull
  public final CommonText titleText;

  /**
   * Starts with every bit set and becomes 0x10 in the constructor. Bit 0x1 marks the colour key,
   * 0x2 the resolver, 0x4 the string provider, 0x8 the label and 0x10 everything.
   */
  public long dirtyFlags = -1;


  public LevelTitleBinding(@NonNull final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    // Two tagged slots: the root LinearLayout and the title text.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
  }

  private LevelTitleBinding(@NonNull final DataBindingComponent bindingComponent,
      @NonNull final View root, @NonNull final Object[] bindings) {
    super(bindingComponent, root, 0);
    ((LinearLayout)bindings[0]).setTag(null);
    this.titleText = (CommonText)bindings[1];
    this.titleText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags;
    CommonColorKey colorKey;
    StyleResolver viewModel;
    Localizer stringProviderLocal;
    String label;
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    colorKey = this.colorKey;
    viewModel = this.colorResolver;
    stringProviderLocal = this.stringProvider;
    label = this.label;

    boolean isColorResolverResolveNormalColorViewModelColorKeyNullable = false;
    int levelTitleTitleTextColorResolverResolveNormalColorViewModelColorKey = 0;
    String colorStringProviderFormatStringsPRIZE_DRAW_LEVEL_TITLE = null;
    // Mask 0x13 covers the key, the resolver and a full rebind. Without a resolver the colour
    // stays 0, so setTextColor below gets a fully transparent colour.
    if ((dirtyFlags & 0x13L) != 0) {
      isColorResolverResolveNormalColorViewModelColorKeyNullable = viewModel != null;

      if (isColorResolverResolveNormalColorViewModelColorKeyNullable) {
        levelTitleTitleTextColorResolverResolveNormalColorViewModelColorKey = viewModel.resolveNormalColor(colorKey);
      }
    }

    // Mask 0x1c covers the string provider, the label and a full rebind. With no provider the
    // string stays null, and the title text is cleared.
    if ((dirtyFlags & 0x1cL) != 0) {
      if (stringProviderLocal != null) {
        colorStringProviderFormatStringsPRIZE_DRAW_LEVEL_TITLE = stringProviderLocal.format(StringKey.PRIZE_DRAW_LEVEL_TITLE, label);
      }
    }

    if ((dirtyFlags & 0x1cL) != 0) {
      TextViewBindingAdapter.setText(this.titleText, colorStringProviderFormatStringsPRIZE_DRAW_LEVEL_TITLE);
    }
    if ((dirtyFlags & 0x13L) != 0) {
      this.titleText.setTextColor(levelTitleTitleTextColorResolverResolveNormalColorViewModelColorKey);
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
      dirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public final boolean setVariable(final int variableId, @Nullable final Object variable) {
    // The colour key has no setter here, so id 8 marks bit 0x1 inline; ids 17, 16 and 9 go through
    // the setters below.
    if (8 == variableId) {
      this.colorKey = (CommonColorKey) variable;
      synchronized (this) {
        dirtyFlags |= 0x1L;
      }
      notifyChange();
      requestRebind();
    } else if (17 == variableId) {
      setColorResolver((StyleSheet) variable);
    } else if (16 == variableId) {
      setStringProvider((Localizer) variable);
    } else if (9 == variableId) {
      setLabel((String) variable);
    } else {
      return false;
    }
    return true;
  }

  public final void setLabel(@Nullable final String label) {
    this.label = label;
    synchronized (this) {
      dirtyFlags |= 0x8L;
    }
    notifyChange();
    requestRebind();
  }

  /**
   * A new provider marks bit 0x4, so the title is formatted again on the next pass.
   */
  public final void setStringProvider(@Nullable final Localizer stringProvider) {
    this.stringProvider = stringProvider;
    synchronized (this) {
      dirtyFlags |= 0x4L;
    }
    notifyChange();
    requestRebind();
  }

  /**
   * Writes the inherited field and marks bit 0x2, so a new resolver recolours the title on the
   * next pass.
   */
  public final void setColorResolver(@Nullable final StyleSheet colorResolver) {
    this.colorResolver = colorResolver;
    synchronized (this) {
      dirtyFlags |= 0x2L;
    }
    notifyChange();
    requestRebind();
  }
}

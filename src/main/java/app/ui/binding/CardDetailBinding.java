/*
 * Concrete data binding for an action card. The setters for the title, subtitle, hint and unit
 * text each record one dirty bit and request a rebind, and executeBindings later writes only the
 * changed values into the views. The hint and unit strings are also the texts of the primary and
 * secondary buttons; a null string hides its button, and the spacer between them is hidden when
 * either string is null. The view model and presenter are stored without a dirty bit, so setting
 * them does not cause a rebind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.taldatix.measurementapp.common.view.CommonButton;
import com.taldatix.measurementapp.common.view.CommonText;
import com.google.android.material.card.MaterialCardView;

import app.api2.Localizer;
import dialog.StyleSheet;

public final class CardDetailBinding extends ActionCardBinding {
  /**
   * Maps view ids that carry no binding tag to their slots in the bindings array: the action card
   * goes to slot 6 and the card icon to slot 7.
   */
  public static final SparseIntArray viewIdMap;

  static {
    viewIdMap = new SparseIntArray();
    viewIdMap.put(R.id.actionCard, 6);
    viewIdMap.put(R.id.cardIcon, 7);
  }

  @NonNull
  public final Space spacer;

  /**
   * Starts with every bit set; the constructor's invalidateAll overwrites it with 0x40, which
   * marks every value as changed. Bits 0x1, 0x2, 0x4 and 0x10 mark the unit, title, hint and
   * subtitle text.
   */
  public long dirtyFlags = -1;


  public CardDetailBinding(@NonNull final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    // mapBindings fills eight slots: the tagged views take slots 0 to 5, and the ids in viewIdMap
    // take slots 6 and 7.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, viewIdMap));
  }

  private CardDetailBinding(@NonNull final DataBindingComponent bindingComponent,
      @NonNull final View root, @NonNull final Object[] bindings) {
    super(bindingComponent, root, (MaterialCardView)bindings[6], (CommonText)bindings[2], (AppCompatImageView)bindings[7],
        (CommonText)bindings[1], (CommonButton)bindings[3], (CommonButton)bindings[5]);
    this.title.setTag(null);
    this.label.setTag(null);
    ((LinearLayout)bindings[0]).setTag(null);
    this.spacer = (Space)bindings[4];
    this.spacer.setTag(null);
    this.primaryButton.setTag(null);
    this.secondaryButton.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public final void setSubtitleText(@Nullable final CharSequence subtitleText) {
    this.mSubtitleText = subtitleText;
    synchronized (this) {
      dirtyFlags |= 0x10L;
    }
    notifyChange();
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Copies and clears the bits under the lock, so a setter that runs during this pass marks a
      // fresh bit and schedules another pass instead of being lost.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    final String unitText = this.mUnitText;
    final CharSequence titleText = this.mTitleText;
    final String hintText = this.mHintText;
    final CharSequence subtitleText = this.mSubtitleText;

    boolean isUnitTextEmpty = false;
    int viewGONESubtitle = 0;
    boolean isHintTextEmpty = false;
    int textViewVISIBLEPrev = 0;
    // Runs when the unit text or everything changed. A null unit text gives 8 (View.GONE) for the
    // secondary button; otherwise the value is 0 (View.VISIBLE).
    if ((dirtyFlags & 0x41L) != 0) {
      isUnitTextEmpty = unitText == null;
      if ((dirtyFlags & 0x41L) != 0) {
        if (isUnitTextEmpty) {
          dirtyFlags |= 0x100L;
        } else {
          dirtyFlags |= 0x80L;
        }
      }
      viewGONESubtitle = isUnitTextEmpty ? 8 : 0;
    }
    if ((dirtyFlags & 0x45L) != 0) {
      isHintTextEmpty = hintText == null;
      if ((dirtyFlags & 0x45L) != 0) {
        if (isHintTextEmpty) {
          dirtyFlags |= 0x400L;
        } else {
          dirtyFlags |= 0x200L;
        }
      }
      if ((dirtyFlags & 0x44L) != 0) {
        if (isHintTextEmpty) {
          dirtyFlags |= 0x1000L;
        } else {
          dirtyFlags |= 0x800L;
        }
      }
      // Computed only when the hint or everything changed; a null hint hides the primary button.
      textViewVISIBLEPrev = (dirtyFlags & 0x44L) != 0 ? (isHintTextEmpty ? 8 : 0) : 0;
    }

    // Bit 0x200 is set just above when the hint is present. In that case the unit text alone
    // decides the spacer, so its emptiness is recomputed even if the unit text did not change.
    // With a null hint the spacer is hidden anyway, and this step is skipped.
    if ((dirtyFlags & 0x200L) != 0) {
      isUnitTextEmpty = unitText == null;
      if ((dirtyFlags & 0x41L) != 0) {
        if (isUnitTextEmpty) {
          dirtyFlags |= 0x100L;
        } else {
          dirtyFlags |= 0x80L;
        }
      }
    }

    int viewGONETitle = 0;
    int textViewVISIBLE = 0;
    if ((dirtyFlags & 0x45L) != 0) {
      // Example: with the hint present and the unit text null, isHintTextEmpty is false and
      // isUnitTextEmpty is true. The value is then 1, and the spacer becomes GONE. With both
      // strings present the value is 0, and the spacer stays visible.
      textViewVISIBLE = (isHintTextEmpty) || (isUnitTextEmpty) ? 1 : 0;
      if ((dirtyFlags & 0x45L) != 0) {
        if (textViewVISIBLE != 0) {
          dirtyFlags |= 0x4000L;
        } else {
          dirtyFlags |= 0x2000L;
        }
      }
      viewGONETitle = (textViewVISIBLE != 0) ? 8 : 0;
    }

    if ((dirtyFlags & 0x42L) != 0) {
      TextViewBindingAdapter.setText(this.title, titleText);
    }
    if ((dirtyFlags & 0x50L) != 0) {
      TextViewBindingAdapter.setText(this.label, subtitleText);
    }
    if ((dirtyFlags & 0x45L) != 0) {
      this.spacer.setVisibility(viewGONETitle);
    }
    if ((dirtyFlags & 0x44L) != 0) {
      this.primaryButton.setText(hintText);
      this.primaryButton.setVisibility(textViewVISIBLEPrev);
    }
    if ((dirtyFlags & 0x41L) != 0) {
      this.secondaryButton.setText(unitText);
      this.secondaryButton.setVisibility(viewGONESubtitle);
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
    if (13 == variableId) {
      setUnitText((String) variable);
    } else if (2 == variableId) {
      setTitleText((CharSequence) variable);
    } else if (12 == variableId) {
      setHintText((String) variable);
    } else if (17 == variableId) {
      this.mBoundViewModel = (StyleSheet) variable;
    } else if (18 == variableId) {
      setSubtitleText((CharSequence) variable);
    } else if (16 == variableId) {
      this.mBoundPresenter = (Localizer) variable;
    } else {
      return false;
    }
    return true;
  }

  @Override
  public final void setTitleText(@Nullable final CharSequence titleText) {
    this.mTitleText = titleText;
    synchronized (this) {
      dirtyFlags |= 0x2L;
    }
    notifyChange();
    requestRebind();
  }

  @Override
  public final void setHintText(@Nullable final String hintText) {
    this.mHintText = hintText;
    synchronized (this) {
      dirtyFlags |= 0x4L;
    }
    notifyChange();
    requestRebind();
  }

  @Override
  public final void setUnitText(@Nullable final String unitText) {
    this.mUnitText = unitText;
    synchronized (this) {
      dirtyFlags |= 0x1L;
    }
    notifyChange();
    requestRebind();
  }

  @Override
  public final void setBoundViewModel(@Nullable final StyleSheet boundViewModel) {
    this.mBoundViewModel = boundViewModel;
  }

  @Override
  public final void setBoundPresenter(@Nullable final Localizer boundPresenter) {
    this.mBoundPresenter = boundPresenter;
  }
}

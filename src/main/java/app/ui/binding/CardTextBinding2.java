/*
 * Binds a card whose header and value texts share one color chosen by a Boolean flag, and whose
 * value text shows a CharSequence. The flag, text and screen-state setters each store their value,
 * set one dirty bit and request a rebind; setStrings only stores its value. executeBindings swaps
 * the dirty bits out under the lock and derives bit 0x20 or 0x40 from the flag. It then reads only
 * the color that branch needs and writes just the views whose inputs changed.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.taldatix.measurementapp.common.view.CommonText;
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey;

import app.api2.Localizer;
import dialog.StyleSheet;
import app.theme.palette.StyleResolver;

public final class CardTextBinding2 extends CardTextBinding  {

    /**
     * Bits: 0x1 flag, 0x2 text, 0x4 screen state, 0x10 full rebind; 0x20 and 0x40 appear only on
     * the local copy in executeBindings.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final CommonText headerText;
    @NonNull
    public final CommonText valueText;

    public CardTextBinding2(DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the card at 0, the header at 1 and the value text at 2; no view is looked
        // up by id alone.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }
    private CardTextBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (CardView) bindings[0]
            );
        this.cardView.setTag(null);
        this.headerText = (CommonText) bindings[1];
        this.headerText.setTag(null);
        this.valueText = (CommonText) bindings[2];
        this.valueText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full-rebind bit is left, and the 0x15 and 0x12 tests in executeBindings
                // both include it.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // variable ids are the generated BR values
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (20 == variableId) {
            setFlag((Boolean) variable);
        }
        else if (7 == variableId) {
            setText((java.lang.CharSequence) variable);
        }
        else if (17 == variableId) {
            setScreenState((StyleSheet) variable);
        }
        else if (16 == variableId) {
            setStrings((Localizer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFlag(@Nullable Boolean Flag) {
        this.mFlag = Flag;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyChange();
        super.requestRebind();
    }
    @Override
    public void setText(@Nullable java.lang.CharSequence Text) {
        this.mText = Text;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyChange();
        super.requestRebind();
    }
    @Override
    public void setScreenState(@Nullable StyleSheet ScreenState) {
        this.mScreenState = ScreenState;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyChange();
        super.requestRebind();
    }
    @Override
    public void setStrings(@Nullable Localizer strings) {
        this.mStrings = strings;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean flag = mFlag;
        java.lang.CharSequence viewModelText = mText;
        StyleResolver screenState = mScreenState;

        int colorHighlighted = 0;
        int colorNormal = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxFlag = false;
        int flagColor = 0;

        // 0x15 is flag, screen state or full rebind, since both the flag and the theme feed the
        // color. A null flag unboxes to false.
        if ((dirtyFlags & 0x15L) != 0) {

                // read flag
                androidxDatabindingViewDataBindingSafeUnboxFlag = androidx.databinding.ViewDataBinding.safeUnbox(flag);
            if((dirtyFlags & 0x15L) != 0) {
                if(androidxDatabindingViewDataBindingSafeUnboxFlag) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }

        // Exactly one of 0x20 and 0x40 is set when this runs, so only one color is read.
        if ((dirtyFlags & 0x60L) != 0) {

                // A null screen state leaves the color at 0, and that 0 is still written to both
                // texts.
                if ((dirtyFlags & 0x20L) != 0 && screenState != null) {
                    // read normal text color
                    colorNormal = screenState.resolveNormalColor(CommonColorKey.PrimaryText);
                }

                if ((dirtyFlags & 0x40L) != 0 && screenState != null) {
                    // read highlighted text color
                    colorHighlighted = screenState.resolveNormalColor(CommonColorKey.Accent);
                }
        }

        if ((dirtyFlags & 0x15L) != 0) {
            // highlighted color when the flag is set, normal color otherwise
            flagColor = androidxDatabindingViewDataBindingSafeUnboxFlag ? colorHighlighted : colorNormal;
        }
        // Example after invalidateAll with no flag set: the bits are 0x10, the flag unboxes to
        // false, bit 0x20 is added, and the normal primary-text color is read and written to the
        // header and the value text.
        if ((dirtyFlags & 0x15L) != 0) {
            this.headerText.setTextColor(flagColor);
            this.valueText.setTextColor(flagColor);
        }
        // 0x12 is text or full rebind; a flag or theme change alone leaves the value text's string
        // untouched, and the header's text is never set here.
        if ((dirtyFlags & 0x12L) != 0) {
            TextViewBindingAdapter.setText(this.valueText, viewModelText);
        }
    }


}

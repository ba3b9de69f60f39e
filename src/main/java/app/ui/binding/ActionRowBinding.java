/*
 * Binds the empty-state row: a Boolean switches the container between visible and gone, and a
 * Localizer supplies the title and subtitle strings. Setters record which inputs changed as bits
 * in mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * same lock and updates only the views whose inputs changed. The constructor runs invalidateAll,
 * so the first pass after creation updates every view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.taldatix.measurementapp.common.view.CommonButton;
import com.taldatix.measurementapp.common.view.CommonText;

import app.api2.Localizer;
import app.measurement.tasks.StringKey;

public final class ActionRowBinding extends ActionRowBaseBinding {

    /**
     * Maps a view id to its slot in the array that mapBindings fills, for views that are found by
     * id rather than bound to an expression.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(2131362140, 3);
        sViewsWithIds.put(2131362601, 4);
    }
    /**
     * Starts with every bit set until the constructor's invalidateAll. Bits: 0x1 enabled, 0x2 presenter, 0x4 full rebind. 0x8 and 0x10
     * are set only on the local copy.
     */
    public long mDirtyFlags = -1L;

    public ActionRowBinding(DataBindingComponent bindingComponent, View root) {
        // A count of 5 covers the container at 0, then the two texts, the image and the action
        // button at 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    /**
     * The image and the action button keep their plain tags; only the container and the two
     * texts are cleared.
     */
    private ActionRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (ImageView) bindings[3], (ConstraintLayout) bindings[0],
                (CommonText) bindings[2], (CommonButton) bindings[4], (CommonText) bindings[1]);
        this.container.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        // Stores this binding on the root view so a later lookup of that view finds it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces rather than ORs the bits, so only the full-rebind bit remains;
                // executeBindings treats that bit as a change to every input.
                mDirtyFlags = 0x4L;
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
        // Enabled has no setter of its own, so its field and its bit are written here directly.
        if (3 == variableId) {
            this.mEnabled = (Boolean) variable;
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            notifyChange();
            super.requestRebind();
        }
        else if (16 == variableId) {
            setPresenter((Localizer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public final void setPresenter(@Nullable Localizer Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyChange();
        super.requestRebind();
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
        java.lang.Boolean Enabled = mEnabled;
        Localizer presenter = mPresenter;
        int containerVisibility = 0;
        java.lang.String noDataDescription = null;
        java.lang.String noDataTitle = null;

        // 0x5 means enabled changed or a full rebind. A null mEnabled unboxes to false, so the
        // container becomes gone. Example: setVariable(3, true) sets bit 0x1, this block yields
        // VISIBLE, and both 0x6 blocks are skipped, leaving the texts as they were.
        if ((dirtyFlags & 0x5L) != 0) {
            boolean enabledValue = safeUnbox(Enabled);
            if ((dirtyFlags & 0x5L) != 0) {
                dirtyFlags |= enabledValue ? 0x10L : 0x8L;
            }
            containerVisibility = enabledValue ? View.VISIBLE : View.GONE;
        }
        // With a null presenter both strings stay null, and the texts below receive null.
        if ((dirtyFlags & 0x6L) != 0 && presenter != null) {
            noDataDescription = presenter.format(StringKey.NO_DATA_DESCRIPTION);
            noDataTitle = presenter.format(StringKey.NO_DATA_TITLE);
        }

        if ((dirtyFlags & 0x5L) != 0) {
            this.container.setVisibility(containerVisibility);
        }
        // 0x6 means the presenter changed or a full rebind.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, noDataDescription);
            TextViewBindingAdapter.setText(this.subtitleText, noDataTitle);
        }
    }

}

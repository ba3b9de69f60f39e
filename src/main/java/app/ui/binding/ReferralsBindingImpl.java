/*
 * Binds an empty state: the title text comes from the view model and the container's visibility
 * from visible. Setters store a value, mark its bit, notify listeners and request a rebind.
 * executeBindings snapshots and clears the flags under the lock, then updates only the views whose
 * masks match. Theme is stored with no bit and is never read, so setting it changes no view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.taldatix.measurementapp.common.view.CommonText;

import app.api2.Localizer;
import app.measurement.tasks.StringKey;
import dialog.StyleSheet;

public final class ReferralsBindingImpl extends TextImageStateBinding {

    /**
     * Lookup table for mapBindings: the key found under the root is placed in slot 2, which
     * becomes the icon.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(2131362137, 2);
    }
    
    /**
     * Bits: 0x1 visible, 0x4 view model, 0x8 full refresh; 0x10 and 0x20 are set locally during a
     * pass to record the visibility branch.
     */
    public long dirtyFlags = -1L;
    @NonNull
    public final LinearLayout container;

    public ReferralsBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the container root at 0, the title at 1 and the icon at 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ReferralsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order decides which field gets which view: the title is slot 1 and the icon slot 2.
        super(bindingComponent, root, (CommonText) bindings[1], (AppCompatImageView) bindings[2]);
        titleText.setTag(null);
        // Slot 0 is the root layout, kept here as container because its visibility is bound.
        container = (LinearLayout) bindings[0];
        container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces pending bits with the full-refresh bit, which both masks in executeBindings
            // include.
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending.
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        boolean variableSet = true;
            // The visible id is handled inline with the steps a setter would take.
            if (3 == variableId) {
                this.visible = (Boolean) value;
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                notifyChange();
                super.requestRebind();
            }
            else if (17 == variableId) {
                setTheme((StyleSheet) value);
            }
            else if (16 == variableId) {
                setViewModel((Localizer) value);
            }
            else {
                variableSet = false;
            }

        return variableSet;
    }

    @Override
    public final void setTheme(StyleSheet theme) {
        // No dirty bit and no rebind request, and executeBindings does not read theme.
        this.theme = theme;
    }

    @Override
    public final void setViewModel(Localizer viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyChange();
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Snapshot and reset under one lock, so a setter running during the pass marks its bit for
        // the next one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        Boolean visible = this.visible;
        Localizer viewModel = this.viewModel;
        // Mask 0x9 covers visible and a full refresh.
        long visibleDirty = dirtyFlags & 0x9L;
        int containerVisibility;
        if (visibleDirty != 0L) {
            // safeUnbox turns null into false. Example: setVariable with the visible id and true
            // sets 0x1, so this pass makes the container VISIBLE; false or null gives GONE.
            boolean onVisible = ViewDataBinding.safeUnbox(visible);
            if (visibleDirty != 0L) {
                dirtyFlags |= onVisible ? 0x20L : 0x10L;
            }
            containerVisibility = onVisible ? View.VISIBLE : View.GONE;
        } else {
            // This value is not applied, since the container is written below only under the same
            // mask.
            containerVisibility = 0;
        }
        // Mask 0xc covers viewModel and a full refresh. A null viewModel clears the title text.
        long viewModelDirty = 0xcL & dirtyFlags;
        String titleDraw = viewModelDirty != 0L && viewModel != null
                ? viewModel.format(StringKey.YOUR_REFERRALS_EMPTY_DESCRIPTION) : null;
        if (viewModelDirty != 0L) {
            TextViewBindingAdapter.setText(this.titleText, titleDraw);
        }
        // Visibility is written last; the title update above does not depend on it.
        if ((dirtyFlags & 0x9L) != 0L) {
            this.container.setVisibility(containerVisibility);
        }
    }
}

/*
 * Concrete binding for the tab pager layout. It maps the card, pager and tabs into slots 1 to 3,
 * and its setters store theme and view model without marking any bit. executeBindings only clears
 * the flags and writes no view, so the bound variables never reach the views through this class.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

import app.api2.Localizer;
import dialog.StyleSheet;

public final class TabPagerBindingImpl extends TabPagerBinding2 {

    /**
     * mapBindings places each key it finds under the root in the slot given as the value, 1 to 3;
     * slot 0 is the root.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(2131361987, 1);
        sViewsWithIds.put(2131362500, 2);
        sViewsWithIds.put(2131362759, 3);
    }

    /**
     * Starts at all ones; the constructor's invalidateAll replaces it with 4.
     */
    public long dirtyFlags = -1L;

    public TabPagerBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 4 slots: the root plus the three mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private TabPagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (MaterialCardView) bindings[1], (ViewPager2) bindings[2],
                (TabLayout) bindings[3]);
        ((LinearLayout) bindings[0]).setTag(null);
        // Stores this binding on the root; invalidateAll then schedules a pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // The only bit ever set; the pass just clears it.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        boolean variableSet = true;
            // Unknown ids return false; a value of the wrong type fails at the cast.
            if (17 == variableId) {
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
    public final void setViewModel(Localizer viewModel) {
        // Stored only: no dirty bit, no notification and no rebind.
        this.mViewModel = viewModel;
    }

    @Override
    public final void setTheme(StyleSheet theme) {
        this.mTheme = theme;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        // Resetting the flags is what makes hasPendingBindings report false after a pass.
        synchronized(this) {
            this.dirtyFlags = 0L;
        }
    }
}

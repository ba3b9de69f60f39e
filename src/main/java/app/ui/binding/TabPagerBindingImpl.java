package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

import app.api2.Localizer;
import databinding.BindingComponent;
import dialog.StyleSheet;

public final class TabPagerBindingImpl extends TabPagerBinding2 {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(2131361987, 1);
        sViewsWithIds.put(2131362500, 2);
        sViewsWithIds.put(2131362759, 3);
    }

    public long dirtyFlags;

    /**
     * Takes the views directly and does not call invalidateAll. Flags start at 0, so
     * hasPendingBindings stays false until something sets a bit.
     */
    public TabPagerBindingImpl(BindingComponent bindingComponent, View root, MaterialCardView cardView,
            ViewPager2 viewPager, TabLayout tabLayout) {
        super(bindingComponent, root, cardView, viewPager, tabLayout);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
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

    /**
     * Stores the model only; no bit is set and no rebind is requested.
     */
    @Override
    public final void setViewModel(Localizer viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void setTheme(StyleSheet theme) {
        this.theme = theme;
    }

    /**
     * Nothing is drawn; a pass only clears the flags.
     */
    @Override
    public final void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0L;
        }
    }
}

package app.ui.binding;

import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taldatix.measurementkit.viewmodel.style.CommonColorKey;

import dialog.StyleSheet;
import app.api2.Localizer;

public final class ListScreenBinding2 extends RefreshableListBinding {

    /**
     * Values 1–3 are the slots the private constructor reads: 1 is the swipe refresh, 2 the list,
     * 3 the empty container.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(2131362579, 1);
        sViewsWithIds.put(2131362067, 2);
        sViewsWithIds.put(2131362139, 3);
    }
    // dirty flags: 0x2 app colors, 0x8 everything
    public long mDirtyFlags = -1L;
    @NonNull
    public final FrameLayout mboundView0;

    public ListScreenBinding2(DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: slot 0 is the root frame, and slots 1–3 come from the table above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private ListScreenBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (RecyclerView) bindings[2]
            , (LinearLayout) bindings[3]
            , (SwipeRefreshLayout) bindings[1]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This runs after every view is assigned, so the first pass finds mboundView0 set and
        // paints its background.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Ids 14, 16 and 17 return true. The app theme is stored without a dirty bit because
        // executeBindings() never reads it.
        if (14 == variableId) {
            String title = (String) variable;
        }
        else if (17 == variableId) {
            setAppColors((StyleSheet) variable);
        }
        else {
            if (16 != variableId) {
                return false;
            }
            this.mAppTheme = (Localizer) variable;
        }
        return true;
    }

    @Override
    public void setAppTheme(Localizer AppTheme) {
        // The app theme is only stored. No view here depends on it, so no pass is requested.
        this.mAppTheme = AppTheme;
    }
    @Override
    public void setAppColors(StyleSheet AppColors) {
        this.mAppColors = AppColors;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyChange();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StyleSheet item = mAppColors;
        // 0xa = 0x2 | 0x8, so the background is repainted when the app colors change or on a
        // full pass.
        long itemDirty = dirtyFlags & 0xaL;
        // Without app colors the background gets color 0, which is transparent.
        int itemBackground = itemDirty != 0 && item != null ? item.getColor(CommonColorKey.Background) : 0;
        if (itemDirty != 0) {
            this.mboundView0.setBackground(new ColorDrawable(itemBackground));
        }
    }
}

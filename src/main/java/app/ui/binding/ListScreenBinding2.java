package app.ui.binding;

import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taldatix.measurementkit.viewmodel.style.CommonColorKey;

import dialog.StyleSheet;
import app.api2.Localizer;
import app.theme.palette.StyleResolver;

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
    // dirty flags: 0x2 screen state, 0x8 everything
    public long mDirtyFlags = -1L;
    @NonNull
    public final FrameLayout mboundView0;

    public ListScreenBinding2(d0.b_2 bindingComponent, @NonNull View root) {
        // Four slots: slot 0 is the root frame, and slots 1–3 come from the table above.
        this(bindingComponent, root, d0.d_2.q(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private ListScreenBinding2(d0.b_2 bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root
            , (RecyclerView) bindings[2]
            , (LinearLayout) bindings[3]
            , (SwipeRefreshLayout) bindings[1]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        t(root);
        // This runs after every view is assigned, so the first pass finds mboundView0 set and
        // paints its background.
        o();
    }

    @Override
    public void o() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        r();
    }

    @Override
    public boolean m() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean u(int variableId, Object variable)  {
        // Ids 14, 16 and 17 return true. Strings are stored without a dirty bit because j() never
        // reads them.
        if (14 == variableId) {
            String title = (String) variable;
        }
        else if (17 == variableId) {
            setScreenState((StyleSheet) variable);
        }
        else {
            if (16 != variableId) {
                return false;
            }
            this.mStrings = (Localizer) variable;
        }
        return true;
    }

    @Override
    public void setStrings(Localizer Strings) {
        // The strings are only stored. No view here depends on them, so no pass is requested.
        this.mStrings = Strings;
    }
    @Override
    public void setScreenState(StyleSheet ScreenState) {
        this.mScreenState = ScreenState;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        f();
        r();
    }

    @Override
    public void j() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StyleResolver item = mScreenState;
        // 0xa = 0x2 | 0x8, so the background is repainted when the screen state changes or on a
        // full pass.
        long itemDirty = dirtyFlags & 0xaL;
        // Without a screen state the background gets color 0, which is transparent.
        int itemBackground = itemDirty != 0 && item != null ? item.getColor(CommonColorKey.Background) : 0;
        if (itemDirty != 0) {
            this.mboundView0.setBackground(new ColorDrawable(itemBackground));
        }
    }
}

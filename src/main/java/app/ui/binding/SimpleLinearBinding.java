package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import dialog.StyleSheet;
import app.api2.Localizer;

/**
 * Keeps strings and screen state but applies neither to any view.
 */
public final class SimpleLinearBinding extends LinearContentBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(2131362533, 1);
        sViewsWithIds.put(2131362429, 2);
        sViewsWithIds.put(2131362430, 3);
    }
    public long mDirtyFlags;

    public SimpleLinearBinding(d0.b_2 bindingComponent, View root, LinearLayout container) {
        super(bindingComponent, root, container);
    }

    @Override
    public void o() {
        synchronized(this) {
                // Bit 0x4 only keeps m() true until the next j() clears it.
                mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        // Values are stored without a dirty bit because j() applies neither of them.
        if (17 == variableId) {
            this.mScreenState = (StyleSheet) variable;
        }
        else if (16 == variableId) {
            this.mStrings = (Localizer) variable;
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void j() {
        // No view depends on these variables, so the pass only resets the flags.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}

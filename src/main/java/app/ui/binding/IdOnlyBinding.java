/*
 * Binds the item_measurement_detail layout, which has no variables and no expressions.
 * Construction finds the views and clears the root's tag, and each rebind only clears the dirty
 * bits.
 */
package app.ui.binding;

import android.widget.ScrollView;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

public final class IdOnlyBinding extends PlainBaseBinding {

    /**
     * Ids of the four views that mapBindings places at slots 1 to 4.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(2131362362, 1);
        sViewsWithIds.put(2131362488, 2);
        sViewsWithIds.put(2131361896, 3);
        sViewsWithIds.put(2131362448, 4);
    }
    public long mDirtyFlags = -1L;

    public IdOnlyBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    /**
     * The four detail items at indexes 1 to 4 are found but not kept; only the root loses its
     * tag.
     */
    private IdOnlyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observable fields, matching the onFieldChange below that never reports a
        // change.
        super(bindingComponent, root, 0);
        ((ScrollView) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 marks the pending first pass; after construction it is the only bit this
                // binding sets.
                mDirtyFlags = 0x1L;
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

    // this layout has no variables; every id is accepted
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is written to the views; clearing the bits makes hasPendingBindings return
        // false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

}

/*
 * Concrete binding for the text-and-icon layout. It wires the two views from the bindings array,
 * and because there are no variables, each pass only clears the flags.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.appcompat.widget.AppCompatImageView;

import com.taldatix.measurementapp.common.view.CommonText;


public final class TextImageBindingImpl extends TextImageBinding {

    /**
     * mapBindings places each key it finds under the root in slot 1 or 2, as given by the value;
     * slot 0 is the root.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(2131362258, 1);
        sViewsWithIds.put(2131362089, 2);
    }

    /**
     * Starts at all ones; the constructor's invalidateAll replaces it with 1.
     */
    public long dirtyFlags = -1L;

    public TextImageBindingImpl(DataBindingComponent bindingComponent, View root) {
        // A count of 3 covers the root at 0, the image at 1 and the message text at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private TextImageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 becomes the description and slot 1 the icon, so the order of the arguments
        // matters.
        super(bindingComponent, root, (CommonText) bindings[2], (AppCompatImageView) bindings[1]);
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // The only bit ever set; the pass just clears it.
            dirtyFlags = 1L;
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
        // Returns true for any id and stores nothing, so callers cannot tell which ids are
        // declared.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        // Resetting the flags makes hasPendingBindings report false after a pass; no view is
        // written.
        synchronized(this) {
            this.dirtyFlags = 0L;
        }
    }
}

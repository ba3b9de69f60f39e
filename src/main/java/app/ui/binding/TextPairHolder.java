package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;

import com.taldatix.measurementapp.common.view.CommonText;

/**
 * Binds two fixed texts and declares no variables.
 */
public final class TextPairHolder extends TextHolderBase {

    // Child view ids mapped to their binding index
    public static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(2131362814, 1);
        viewIdMap.put(2131361909, 2);
    }

    /**
     * Guarded by this: 0 means nothing pending, invalidateAll() sets it to 1 and executeBindings() clears it.
     */
    public long dirtyFlags = -1L;

    public TextPairHolder(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, viewIdMap));
    }

    /**
     * The text at index 2 is passed before the one at index 1. Both are CommonText, so a swap
     * would compile silently.
     */
    private TextPairHolder(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (CommonText) bindings[2], (CommonText) bindings[1]);
        ((LinearLayoutCompat) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Ignores both arguments and returns true for every id.
     */
    @Override
    public final boolean setVariable(int variableId, Object value) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // Clears the pending state once bindings have run
    @Override
    public final void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
            return;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        // Only the read is locked, so a concurrent invalidateAll() or executeBindings() may change the flag right after it
        // returns.
        synchronized (this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    // Marks everything dirty and schedules a rebind
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        // Called after the lock is released, so requestRebind() never runs while this holder's monitor is
        // held.
        requestRebind();
    }
}

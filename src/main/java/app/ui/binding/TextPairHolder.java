package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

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
     * Guarded by this: 0 means nothing pending, o() sets it to 1 and j() clears it.
     */
    public long dirtyFlags;

    public TextPairHolder(d0.b_2 bindingComponent, View root, CommonText primary, CommonText secondary) {
        super(bindingComponent, root, primary, secondary);
    }

    /**
     * Ignores both arguments and returns true for every id.
     */
    @Override
    public final boolean u(int variableId, Object value) {
        return true;
    }

    // Clears the pending state once bindings have run
    @Override
    public final void j() {
        synchronized (this) {
            dirtyFlags = 0L;
            return;
        }
    }

    @Override
    public final boolean m() {
        // Only the read is locked, so a concurrent o() or j() may change the flag right after it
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
    public final void o() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        // Called after the lock is released, so r() never runs while this holder's monitor is
        // held.
        r();
    }
}

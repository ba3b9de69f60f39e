package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.taldatix.measurementapp.common.view.CommonText;
import com.google.android.material.card.MaterialCardView;

import d0.b_2;

public final class MeasurementCardBinding extends ItemBinding {

    /**
     * Filled once at class load with a single key mapped to 1.
     */
    public static final SparseIntArray VIEWS_WITH_IDS;

    public long dirtyFlags;

    static {
        SparseIntArray ids = new SparseIntArray();
        VIEWS_WITH_IDS = ids;
        ids.put(2131362074, 1);
    }

    public MeasurementCardBinding(b_2 component, View root, CommonText text, MaterialCardView card) {
        super(component, root, text, card);
    }

    /**
     * Clears the dirty bits under the lock; no view is touched here.
     */
    @Override
    public final void j() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }

    }

    @Override
    public final boolean m() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    /**
     * Replaces any pending bits with bit 1, then calls r() outside the lock.
     */
    @Override
    public final void o() {
        synchronized (this) {
            this.dirtyFlags = 0x00000001;
        }

        this.r();
    }

    /**
     * Accepts every variable id and drops the value.
     */
    @Override
    public final boolean u(int variableId, Object value) {
        return true;
    }
}

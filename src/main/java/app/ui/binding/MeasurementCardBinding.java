/*
 * Concrete binding over a card root and one text view, filled from a two-slot mapBindings array;
 * with no variables, its rebind only clears a dirty bit.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.taldatix.measurementapp.common.view.CommonText;
import com.google.android.material.card.MaterialCardView;


public final class MeasurementCardBinding extends CardTextBinding3 {

    public static final SparseIntArray VIEWS_WITH_IDS;

    /**
     * Starts at -1 and becomes 1 when the constructor calls invalidateAll.
     */
    public long dirtyFlags = -1L;

    static {
        SparseIntArray ids = new SparseIntArray();
        VIEWS_WITH_IDS = ids;
        // Maps one view key to slot 1, the slot the private constructor casts to CommonText.
        ids.put(2131362074, 1);
    }

    public MeasurementCardBinding(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 2, null, VIEWS_WITH_IDS));
    }

    /**
     * A count of 2 covers the card, which is both the root at index 0 and a binding field, and
     * the date text at 1.
     */
    private MeasurementCardBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The text is passed before the card, the reverse of slot order.
        super(component, root, (CommonText) bindings[1], (MaterialCardView) bindings[0]);
        // Clears the card's tag before setRootTag stores this binding on the root.
        this.card.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }

    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    /**
     * Replaces any pending bits with bit 1, then calls requestRebind() outside the lock.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x00000001;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // Accepts any id and keeps no value.
        return true;
    }
}

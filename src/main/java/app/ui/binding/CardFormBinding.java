/*
 * Concrete binding for the card layout that fills the six CardLayoutBinding views from an array
 * built by mapBindings. It has no variables to bind, so executeBindings, invalidateAll and
 * hasPendingBindings only track a dirty bit.
 */
package app.ui.binding;

import android.widget.FrameLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;

import com.taldatix.measurementapp.common.view.CommonButton;
import com.taldatix.measurementapp.common.view.CommonText;
import com.google.android.material.card.MaterialCardView;


public final class CardFormBinding extends CardLayoutBinding {

    public static final SparseIntArray VIEWS_WITH_IDS;

    public long dirtyFlags = -1L;

    static {
        // Each key is paired with the bindings array slot that the private constructor casts; slot
        // 0 is the root.
        SparseIntArray ids = new SparseIntArray();
        VIEWS_WITH_IDS = ids;
        ids.put(2131361992, 1);
        VIEWS_WITH_IDS.put(2131362899, 2);
        VIEWS_WITH_IDS.put(2131362281, 3);
        VIEWS_WITH_IDS.put(2131362591, 4);
        VIEWS_WITH_IDS.put(2131362138, 5);
        VIEWS_WITH_IDS.put(2131362621, 6);
    }

    public CardFormBinding(DataBindingComponent component, View root) {
        // Seven slots: the root at 0 plus the six mapped views at 1 to 6.
        this(component, root, mapBindings(component, root, 7, null, VIEWS_WITH_IDS));
    }

    private CardFormBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Casts follow slot numbers, not field order: card 1, ribbon 5, items 3, referralButton 4,
        // emptyText 6, winnerContainer 2.
        super(component, root, (MaterialCardView) bindings[1], (CommonText) bindings[5],
                (LinearLayout) bindings[3], (CommonButton) bindings[4], (CommonText) bindings[6],
                (LinearLayout) bindings[2]);
        ((FrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // Nothing is bound, so clearing the flags is all a rebind does.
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
     * Overwrites any pending bits with bit 1, then calls requestRebind() outside the lock.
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
        // Returns true for every id and never stores the value.
        return true;
    }

}

package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.taldatix.measurementapp.common.view.CommonButton;
import com.taldatix.measurementapp.common.view.CommonText;
import com.google.android.material.card.MaterialCardView;

import d0.b_2;

public final class CardFormBinding extends CardLayoutBinding {

    /**
     * This class's own table; CardLayoutBinding declares none.
     */
    public static final SparseIntArray VIEWS_WITH_IDS;

    public long dirtyFlags;

    static {
        // Six keys mapped to the values 1 through 6, in the order they are put.
        SparseIntArray ids = new SparseIntArray();
        VIEWS_WITH_IDS = ids;
        ids.put(2131361992, 1);
        VIEWS_WITH_IDS.put(2131362899, 2);
        VIEWS_WITH_IDS.put(2131362281, 3);
        VIEWS_WITH_IDS.put(2131362591, 4);
        VIEWS_WITH_IDS.put(2131362138, 5);
        VIEWS_WITH_IDS.put(2131362621, 6);
    }

    public CardFormBinding(b_2 component, View root, MaterialCardView mediaCard, CommonText text, LinearLayout cardContainer, CommonButton buttonPrimary, CommonText caption, LinearLayout mediaLayout) {
        super(component, root, mediaCard, text, cardContainer, buttonPrimary, caption, mediaLayout);
    }

    /**
     * Resets the dirty bits only; no view is set here.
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
     * Overwrites any pending bits with bit 1, then calls r() outside the lock.
     */
    @Override
    public final void o() {
        synchronized (this) {
            this.dirtyFlags = 0x00000001;
        }

        this.r();
    }

    /**
     * Every variable id is accepted and its value is dropped.
     */
    @Override
    public final boolean u(int variableId, Object value) {
        return true;
    }

}

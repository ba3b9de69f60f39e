/*
 * Binds the score row. A StyleSheet sets the color, pixel text size and bold typeface of the
 * status text, and a Localizer supplies the score title for a second detail text. Each setter
 * stores its value, marks one dirty bit and requests a rebind. executeBindings swaps the bits out
 * under the lock and recomputes and writes only the views whose input bit, or the full-rebind bit,
 * is set. Construction clears the tags of three slots, records the binding on the root and
 * schedules the first full pass.
 */
package app.ui.binding;

import android.graphics.Typeface;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.taldatix.measurementapp.common.view.CommonButton;
import com.taldatix.measurementapp.common.view.CommonProgressBar;
import com.taldatix.measurementapp.common.view.CommonText;
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey;
import com.google.android.material.textview.MaterialTextView;

import app.api2.Localizer;
import dialog.StyleSheet;
import app.measurement.tasks.StringKey;

public final class ProgressRowBinding extends ProgressRowBaseBinding {

    /**
     * Ids of the seven views found only by id, mapped to slots 3 to 9 of the bindings array.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(2131362825, 3);
        sViewsWithIds.put(2131362911, 4);
        sViewsWithIds.put(2131362045, 5);
        sViewsWithIds.put(2131362913, 6);
        sViewsWithIds.put(2131362359, 7);
        sViewsWithIds.put(2131361962, 8);
        sViewsWithIds.put(2131362355, 9);
    }
    /**
     * Bits: 0x1 theme, 0x2 presenter, 0x4 full rebind.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final CommonText detailText2;

    public ProgressRowBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root at 0, the status text at 1, the score-title text at 2 and the seven
        // id-only views at 3 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private ProgressRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot to field: 5 progress bar, 9 measurement button, 7 title, 1 status text, 6 detail
        // text.
        super(bindingComponent, root
            , (CommonProgressBar) bindings[5]
            , (CommonButton) bindings[9]
            , (CommonText) bindings[7]
            , (MaterialTextView) bindings[1]
            , (CommonText) bindings[6]
            );
        // Only slots 0, 1 and 2 have their tags cleared; the id-only views keep theirs.
        ConstraintLayout oldroot = (ConstraintLayout) bindings[0];
        oldroot.setTag(null);
        this.detailText2 = (CommonText) bindings[2];
        this.detailText2.setTag(null);
        this.statusText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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

    // variable ids are the generated BR values
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (17 == variableId) {
            setTheme((StyleSheet) variable);
        }
        else if (16 == variableId) {
            setPresenter((Localizer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTheme(@Nullable StyleSheet Theme) {
        this.mTheme = Theme;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyChange();
        super.requestRebind();
    }
    @Override
    public void setPresenter(@Nullable Localizer Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyChange();
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StyleSheet theme = mTheme;
        Localizer presenter = mPresenter;

        int themeNormalColor = 0;
        float themeDimensions = 0;
        Typeface theme2 = null;
        java.lang.String scoreTitle = null;

        // 0x5 is theme or full rebind. A null theme leaves color 0, size 0 and a null typeface,
        // and those values are still written below.
        if ((dirtyFlags & 0x5L) != 0) {

                if (theme != null) {
                    // read theme.normalColor
                    themeNormalColor = theme.resolveNormalColor(CommonColorKey.PrimaryText);
                    // read theme.dimension
                    themeDimensions = theme.textSize(StyleSheet.DimensionKey.M);
                    // read theme.font
                    theme2 = theme.typeface(StyleSheet.FontWeightKey.BOLD);
                }
        }
        // 0x6 is presenter or full rebind; a null presenter leaves the title null.
        if ((dirtyFlags & 0x6L) != 0) {

                if (presenter != null) {
                    // read presenter.format(stringKey)
                    scoreTitle = presenter.format(StringKey.MEDIA_MONITORING_STATUS_LAST_INTERVAL_SCORE_TITLE);
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.detailText2, scoreTitle);
        }
        // Example: setTheme alone sets bit 0x1, so only this block runs and the score-title text
        // is left as it was; setPresenter alone sets 0x2 and skips this block.
        if ((dirtyFlags & 0x5L) != 0) {
            this.statusText.setTextColor(themeNormalColor);
            // COMPLEX_UNIT_PX applies textSize as raw pixels, with no scaling.
            this.statusText.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, themeDimensions);
            this.statusText.setTypeface(theme2);
        }
    }

}

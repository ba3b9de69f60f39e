package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.appcompat.widget.AppCompatImageButton;

import com.taldatix.measurementapp.common.view.CommonButton;
import com.taldatix.measurementapp.common.view.CommonText;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;

import dialog.StyleSheet;

/**
 * Keeps the style sheet but applies nothing from it to the views. It recognises only the
 * style-sheet variable.
 */
public final class FormScreenBinding extends FormBinding2 {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(2131361986, 1);
        sViewsWithIds.put(2131362506, 2);
        sViewsWithIds.put(2131362814, 3);
        sViewsWithIds.put(2131362017, 4);
        sViewsWithIds.put(2131362672, 5);
        sViewsWithIds.put(2131362673, 6);
        sViewsWithIds.put(2131362671, 7);
        sViewsWithIds.put(2131362051, 8);
        sViewsWithIds.put(2131362052, 9);
        sViewsWithIds.put(2131362050, 10);
        sViewsWithIds.put(2131362079, 11);
        sViewsWithIds.put(2131362080, 12);
        sViewsWithIds.put(2131362078, 13);
        sViewsWithIds.put(2131362081, 14);
        sViewsWithIds.put(2131362606, 15);
        sViewsWithIds.put(2131362751, 16);
        sViewsWithIds.put(2131362700, 17);
        sViewsWithIds.put(2131362750, 18);
    }
    public long mDirtyFlags = -1L;

    public FormScreenBinding(DataBindingComponent bindingComponent, View root) {
        // A count of 19 covers indexes 0 through 18: the root plus 18 named views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, null, sViewsWithIds));
    }

    /**
     * Arguments follow FormBinding2's constructor order, not the index order. For example, the
     * country code dropdown (10) comes before the logging switch (14), and the server URL
     * dropdown (7) comes later still. Many neighbours share a type, so a misordered argument still
     * compiles. The form layout at index 2 is not kept.
     */
    private FormScreenBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (MaterialCardView) bindings[1], (AppCompatImageButton) bindings[4],
                (AppCompatImageButton) bindings[10], (TextInputLayout) bindings[8],
                (AutoCompleteTextView) bindings[9], (AppCompatImageButton) bindings[13],
                (TextInputLayout) bindings[11], (AutoCompleteTextView) bindings[12],
                (SwitchMaterial) bindings[14], (SwitchMaterial) bindings[15],
                (AppCompatImageButton) bindings[7], (TextInputLayout) bindings[5],
                (AutoCompleteTextView) bindings[6], (CommonButton) bindings[17], (CommonButton) bindings[18],
                (CommonButton) bindings[16], (CommonText) bindings[3]);
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is this binding's full-refresh bit. It only keeps hasPendingBindings() true until executeBindings() clears
                // it.
                mDirtyFlags = 0x2L;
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 17 is recognised. Id 16 and every other id return false, unlike the sibling
        // bindings.
        if (17 == variableId) {
            setStyleSheet((StyleSheet) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setStyleSheet(StyleSheet StyleSheet) {
        // Stored without a dirty bit because executeBindings() reads no variable, so a new pass would change
        // nothing.
        this.mStyleSheet = StyleSheet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}

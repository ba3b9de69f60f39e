package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.AppCompatImageButton;

import com.taldatix.measurementapp.common.view.CommonButton;
import com.taldatix.measurementapp.common.view.CommonText;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;

import dialog.StyleSheet;

/**
 * Keeps the screen state but applies nothing from it to the views. It recognises only the
 * screen-state variable.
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
    public long mDirtyFlags;

    public FormScreenBinding(d0.b_2 bindingComponent, View root, MaterialCardView card,
            AppCompatImageButton leadingButton, AppCompatImageButton trailingButton,
            TextInputLayout nameLayout, AutoCompleteTextView nameField,
            AppCompatImageButton dateButton, TextInputLayout dateLayout,
            AutoCompleteTextView dateField, SwitchMaterial notifySwitch,
            SwitchMaterial marketingSwitch, AppCompatImageButton clearButton,
            TextInputLayout genderLayout, AutoCompleteTextView genderField,
            CommonButton saveButton, CommonButton cancelButton, CommonButton deleteButton,
            CommonText titleText) {
        // This pass-through is positional and many neighbouring arguments share a type, so it must
        // stay in the same order as FormBinding2's constructor.
        super(bindingComponent, root, card, leadingButton, trailingButton, nameLayout, nameField,
                dateButton, dateLayout, dateField, notifySwitch, marketingSwitch, clearButton,
                genderLayout, genderField, saveButton, cancelButton, deleteButton, titleText);
    }

    @Override
    public void o() {
        synchronized(this) {
                // 0x2 is this binding's full-refresh bit. It only keeps m() true until j() clears
                // it.
                mDirtyFlags = 0x2L;
        }
        r();
    }

    @Override
    public boolean m() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean u(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 17 is recognised. Id 16 and every other id return false, unlike the sibling
        // bindings.
        if (17 == variableId) {
            setScreenState((StyleSheet) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setScreenState(StyleSheet ScreenState) {
        // Stored without a dirty bit because j() reads no variable, so a new pass would change
        // nothing.
        this.mScreenState = ScreenState;
    }

    @Override
    public void j() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}

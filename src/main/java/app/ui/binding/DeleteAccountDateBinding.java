package app.ui.binding;

import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.taldatix.measurementapp.common.view.CommonButton;
import com.taldatix.measurementapp.common.view.CommonText;
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey;
import com.google.android.material.card.MaterialCardView;

import dialog.StyleSheet;
import app.api2.Localizer;
import app.measurement.tasks.StringKey;
import app.theme.palette.StyleResolver;

/**
 * The style sheet sets the card background and the localizer sets four texts. Each has its own
 * dirty bit, so one can change without redoing the other.
 */
public final class DeleteAccountDateBinding extends DatePickerBinding2 {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(2131361986, 6);
        sViewsWithIds.put(2131362073, 7);
    }
    // dirty flags: 0x1 style sheet, 0x2 strings, 0x4 everything
    public long mDirtyFlags;

    public DeleteAccountDateBinding(d0.b_2 bindingComponent, View root, CommonButton button,
            CommonButton otherButton, MaterialCardView card, DatePicker datePicker, CommonText text,
            CommonText otherText, LinearLayout layout) {
        super(bindingComponent, root, button, otherButton, card, datePicker, text, otherText, layout);
    }

    @Override
    public void o() {
        synchronized(this) {
                // 0x4 falls inside both masks used in j(), so the next pass sets the texts and the
                // background.
                mDirtyFlags = 0x4L;
        }
        r();
    }

    @Override
    public boolean m() {
        // Any set bit means a pass is still pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean u(int variableId, Object variable)  {
        // Known ids go through the setters so their dirty bits get raised. Unknown ids return
        // false, and a value of the wrong type throws ClassCastException.
        boolean variableSet = true;
        if (17 == variableId) {
            setItem((StyleSheet) variable);
        }
        else if (16 == variableId) {
            setViewModel((Localizer) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(Localizer ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Only the strings bit is raised, so the next pass leaves the background alone.
            mDirtyFlags |= 0x2L;
        }
        f();
        r();
    }

    @Override
    public void setItem(StyleSheet Item) {
        this.mItem = Item;
        synchronized(this) {
            // Only the style bit is raised, so the next pass leaves the texts alone.
            mDirtyFlags |= 0x1L;
        }
        f();
        r();
    }

    @Override
    public void j() {
        long dirtyFlags = 0;
        // The flags are read and cleared under the lock. A setter that runs during this pass marks
        // again, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StyleResolver item = mItem;
        Localizer viewModel = mViewModel;
        // 0x5 = style sheet | everything. Flags 0x1 repaint only the background, while flags 0x2
        // skip it.
        long itemDirty = dirtyFlags & 0x5L;
        int itemSecondaryBackground = itemDirty != 0 && item != null ? item.getColor(CommonColorKey.SecondaryBackground) : 0;
        long stringsDirty = dirtyFlags & 0x6L;
        java.lang.String stringsConfirmTitle;
        java.lang.String stringsDeleteAccountConfirmationDescription;
        java.lang.String stringsCancelTitle;
        java.lang.String stringsDeleteAccountTitle;

        // If the strings are dirty and there is no localizer, the texts are set to null rather
        // than left unchanged.
        if (stringsDirty != 0 && viewModel != null) {
            stringsConfirmTitle = viewModel.getString(StringKey.CONFIRM_TITLE);
            stringsDeleteAccountConfirmationDescription = viewModel.getString(StringKey.DELETE_ACCOUNT_BIRTHDATE_CONFIRMATION_DESCRIPTION);
            stringsCancelTitle = viewModel.getString(StringKey.CANCEL_TITLE);
            stringsDeleteAccountTitle = viewModel.getString(StringKey.DELETE_ACCOUNT_TITLE);
        } else {
            stringsConfirmTitle = null;
            stringsDeleteAccountConfirmationDescription = null;
            stringsCancelTitle = null;
            stringsDeleteAccountTitle = null;
        }
        if (stringsDirty != 0) {
            this.cancelButton.setText(stringsCancelTitle);
            this.confirmButton.setText(stringsConfirmTitle);
            e0.a_2.a(this.subtitle, stringsDeleteAccountConfirmationDescription);
            e0.a_2.a(this.titleText, stringsDeleteAccountTitle);
        }
        if (itemDirty != 0) {
            // Without a style sheet the color is 0, which is fully transparent.
            this.container.setBackground(new ColorDrawable(itemSecondaryBackground));
        }
    }
}

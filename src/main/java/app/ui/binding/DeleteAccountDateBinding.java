package app.ui.binding;

import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;

import com.taldatix.measurementapp.common.view.CommonButton;
import com.taldatix.measurementapp.common.view.CommonText;
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey;
import com.google.android.material.card.MaterialCardView;

import dialog.StyleSheet;
import app.api2.Localizer;
import app.measurement.tasks.StringKey;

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
    public long mDirtyFlags = -1L;

    public DeleteAccountDateBinding(DataBindingComponent bindingComponent, View root) {
        // The count 8 must exceed the highest index read below. Indexes 1 to 7 are the named
        // views and 0 is the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    /**
     * Each index is tied to one widget type in the layout. If the layout changes its order or
     * widget types, these casts fail with ClassCastException when the layout is bound. The text
     * at index 3 is passed before the one at index 2; both are CommonText, so swapping them would
     * still compile but bind the wrong views.
     */
    private DeleteAccountDateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (CommonButton) bindings[4], (CommonButton) bindings[5],
                (MaterialCardView) bindings[6], (DatePicker) bindings[7], (CommonText) bindings[3],
                (CommonText) bindings[2], (LinearLayout) bindings[1]);
        // Only the two buttons, the two texts, the root and the container lose their plain tag
        // here. The card and the date picker keep theirs.
        this.cancelButton.setTag(null);
        this.confirmButton.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);
        ((ScrollView) bindings[0]).setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 falls inside both masks used in executeBindings(), so the next pass sets the texts and the
                // background.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit means a pass is still pending.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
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
        notifyChange();
        requestRebind();
    }

    @Override
    public void setItem(StyleSheet Item) {
        this.mItem = Item;
        synchronized(this) {
            // Only the style bit is raised, so the next pass leaves the texts alone.
            mDirtyFlags |= 0x1L;
        }
        notifyChange();
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared under the lock. A setter that runs during this pass marks
        // again, so its change is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StyleSheet item = mItem;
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
            stringsConfirmTitle = viewModel.resolve(StringKey.CONFIRM_TITLE);
            stringsDeleteAccountConfirmationDescription = viewModel.resolve(StringKey.DELETE_ACCOUNT_BIRTHDATE_CONFIRMATION_DESCRIPTION);
            stringsCancelTitle = viewModel.resolve(StringKey.CANCEL_TITLE);
            stringsDeleteAccountTitle = viewModel.resolve(StringKey.DELETE_ACCOUNT_TITLE);
        } else {
            stringsConfirmTitle = null;
            stringsDeleteAccountConfirmationDescription = null;
            stringsCancelTitle = null;
            stringsDeleteAccountTitle = null;
        }
        if (stringsDirty != 0) {
            this.cancelButton.setText(stringsCancelTitle);
            this.confirmButton.setText(stringsConfirmTitle);
            TextViewBindingAdapter.setText(this.subtitle, stringsDeleteAccountConfirmationDescription);
            TextViewBindingAdapter.setText(this.title, stringsDeleteAccountTitle);
        }
        if (itemDirty != 0) {
            // Without a style sheet the color is 0, which is fully transparent.
            this.container.setBackground(new ColorDrawable(itemSecondaryBackground));
        }
    }
}

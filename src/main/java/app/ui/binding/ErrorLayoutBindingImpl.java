/*
 * Pushes the error-state variables into the views and uses a bit set of dirty flags so that only
 * the parts whose inputs changed are redone. Setters store a value, set its bit, notify listeners
 * and request a rebind. executeBindings then takes and clears the flags under the lock and derives
 * visibilities and texts from masks over those bits. The flags are guarded by synchronized blocks
 * on this, while the variable fields are read outside them. Setting the presenter marks no bit, so
 * it alone schedules no view update.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.taldatix.measurementapp.common.view.CommonButton;
import com.taldatix.measurementapp.common.view.CommonText;

import app.api2.Localizer;
import app.measurement.tasks.StringKey;
import dialog.StyleSheet;

public final class ErrorLayoutBindingImpl extends ErrorLayoutBinding {

    /**
     * Lookup table for mapBindings: each key found under the root goes into the bindings array at
     * the slot given as the value (5, 6 and 7), beside the views in slots 0 to 4 whose tags the
     * constructor clears.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(2131362249, 5);
        sViewsWithIds.put(2131361980, 6);
        sViewsWithIds.put(2131362601, 7);
    }
    
    /**
     * Bits: 0x1 title, 0x2 description, 0x8 onlyOpenButton, 0x10 error model, 0x20 full refresh;
     * executeBindings also sets bits 0x40 to 0x800 locally to record the branch it took. The
     * initial all-ones value is replaced by the constructor's invalidateAll.
     */
    public long dirtyFlags = -1L;
    @NonNull
    public final Space space;

    public ErrorLayoutBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the length of the bindings array, covering slots 0 to 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private ErrorLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot indexes decide which view each field gets: the primary button comes from slot 7
        // and the secondary from slot 3, so changing an index re-targets that field.
        super(bindingComponent, root, (ConstraintLayout) bindings[0], (ImageView) bindings[5],
                (CommonText) bindings[2], (CommonButton) bindings[7], (CommonButton) bindings[3],
                (CommonText) bindings[1]);
        LinearLayout actionLayout = (LinearLayout) bindings[6];
        // Clearing the tags that mapBindings used to find these views leaves those tags free for
        // other use.
        layout.setTag(null);
        space = (Space) bindings[4];
        space.setTag(null);
        descriptionText.setTag(null);
        secondaryButton.setTag(null);
        titleText.setTag(null);
        // Stores this binding on the root so it can be found from the view; invalidateAll then
        // schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits instead of adding to them; the full-refresh bit alone is
            // enough because every mask in executeBindings includes 0x20.
            dirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the full-refresh bit, counts as pending.
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    /**
     * Maps library variable ids to setters and returns false for ids this layout does not declare.
     * The title id is handled inline with the same steps a setter would take.
     */
    @Override
    public final boolean setVariable(int variableId, Object value) {
        boolean variableSet = true;
            if (4 == variableId) {
                this.title = (String) value;
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                notifyChange();
                super.requestRebind();
            }
            else if (5 == variableId) {
                setDescription((String) value);
            }
            else if (17 == variableId) {
                setPresenter((StyleSheet) value);
            }
            else if (6 == variableId) {
                setOnlyOpenButton((Boolean) value);
            }
            else if (16 == variableId) {
                setErrorModel((Localizer) value);
            }
            else {
                variableSet = false;
            }

        return variableSet;
    }

    public final void setDescription(String description) {
        this.description = description;
        // The lock covers only the flag update; notifyChange and requestRebind run outside it.
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyChange();
        super.requestRebind();
    }

    public final void setOnlyOpenButton(Boolean onlyOpenButton) {
        this.onlyOpenButton = onlyOpenButton;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyChange();
        super.requestRebind();
    }

    @Override
    public final void setPresenter(StyleSheet presenter) {
        // Sets no dirty bit and requests no rebind; executeBindings does not read this field.
        this.mPresenter = presenter;
    }

    @Override
    public final void setErrorModel(Localizer errorModel) {
        this.mErrorModel = errorModel;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyChange();
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        // Snapshot and reset happen together under the lock, so a setter that runs during this
        // pass sets its bit for the next pass instead of losing it.
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String title = this.title;
        String description = this.description;
        Boolean onlyOpenButton = this.onlyOpenButton;
        Localizer errorModel = this.mErrorModel;
        // Title work runs on its own bit or on a full refresh.
        long titleDirty = dirtyFlags & 0x21L;
        int secondaryVisibility;
        if (titleDirty != 0L) {
            boolean hasTitle = title != null;
            // bits above 0x20 record which branch was taken
            if (titleDirty != 0L) {
                dirtyFlags |= hasTitle ? 2048L : 1024L;
            }
            // Example: a title of "x" gives VISIBLE for the spacer and the secondary button, and
            // null gives GONE; the text itself is not used.
            secondaryVisibility = hasTitle ? View.VISIBLE : View.GONE;
        } else {
            // This value is not applied, since the views are updated below only under the same
            // mask.
            secondaryVisibility = 0;
        }
        // 0x32 also includes the error-model bit, because the fallback description comes from the
        // error model and has to be redone when the model changes.
        long descriptionDirty = dirtyFlags & 0x32L;
        boolean useDefaultDescription;
        if (descriptionDirty != 0L) {
            useDefaultDescription = description == null;
            if (descriptionDirty != 0L) {
                dirtyFlags |= useDefaultDescription ? 0x80L : 0x40L;
            }
        } else {
            useDefaultDescription = false;
        }
        // onlyOpenButton or full refresh; safeUnbox turns null into false, which hides the layout.
        long onlyOpenButtonDirty = dirtyFlags & 0x28L;
        int layoutVisibility;
        if (onlyOpenButtonDirty != 0L) {
            boolean shown = ViewDataBinding.safeUnbox(onlyOpenButton);
            if (onlyOpenButtonDirty != 0L) {
                dirtyFlags |= shown ? 512L : 256L;
            }
            layoutVisibility = shown ? View.VISIBLE : View.GONE;
        } else {
            layoutVisibility = 0;
        }
        long errorModelDirty = dirtyFlags & 0x30L;
        // The title text comes from the error model, and a null model clears it.
        String errorTitle = errorModelDirty != 0L && errorModel != null
                ? errorModel.format(StringKey.ERROR_TITLE) : null;
        // The fallback is read only when description was null in this pass (working bit 0x80).
        // Example: setDescription(null) with a model set gives flags 0x2, useDefaultDescription
        // true and bit 0x80 set, so the text becomes the unexpected-error description.
        String defaultDescription = (dirtyFlags & 0x80L) != 0L && errorModel != null
                ? errorModel.format(StringKey.UNEXPECTED_ERROR_DESCRIPTION) : null;
        long descriptionTextDirty = dirtyFlags & 0x32L;
        String descriptionDraw = descriptionTextDirty != 0L
                ? useDefaultDescription ? defaultDescription : description : null;
        // Each view is written only when its own mask matches, so views whose inputs did not
        // change keep their current state.
        if ((dirtyFlags & 0x28L) != 0L) {
            this.layout.setVisibility(layoutVisibility);
        }
        if ((dirtyFlags & 0x21L) != 0L) {
            this.space.setVisibility(secondaryVisibility);
            this.secondaryButton.setVisibility(secondaryVisibility);
        }
        if (descriptionTextDirty != 0L) {
            TextViewBindingAdapter.setText(this.descriptionText, descriptionDraw);
        }
        if (errorModelDirty != 0L) {
            TextViewBindingAdapter.setText(this.titleText, errorTitle);
        }
    }
}

/*
 * Applies texts from the presenter and colors, sizes and fonts from the theme to the title and
 * message views. Setters store a value, mark its bit, notify listeners and request a rebind.
 * executeBindings takes and clears the flags under the lock, then redoes the text part and the
 * styling part only when their masks match. The two parts do not depend on each other, so a theme
 * change leaves the texts untouched.
 */
package app.ui.binding;

import android.graphics.Typeface;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.taldatix.measurementkit.viewmodel.style.CommonColorKey;
import com.google.android.material.textview.MaterialTextView;

import app.api2.Localizer;
import app.measurement.tasks.StringKey;
import dialog.StyleSheet;

/**
 * Binds the measurement info help: title and message come from presenter, and colors, sizes and
 * fonts come from theme.
 */
public final class MeasurementInfoBindingImpl extends MeasurementInfoBinding {

    /**
     * Dirty bits are 0x1 theme, 0x2 presenter and 0x4 everything. The masks 5 and 6 each include
     * 0x4.
     */
    public long dirtyFlags = -1L;
    /**
     * Taken from slot 2 of the bindings array; the title comes from slot 1 through the base
     * constructor.
     */
    @NonNull
    public final MaterialTextView messageText;

    public MeasurementInfoBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: root, title and message; no extra ID table is needed.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private MeasurementInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (MaterialTextView) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        messageText = (MaterialTextView) bindings[2];
        messageText.setTag(null);
        titleText.setTag(null);
        // Stores this binding on the root; invalidateAll then schedules the first full pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Overwrites pending bits with the full-refresh bit, which both masks in
            // executeBindings include.
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit means a pass is still owed.
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        boolean variableSet = true;
            // Unknown ids return false; a value of the wrong type fails at the cast.
            if (17 == variableId) {
                setTheme((StyleSheet) value);
            }
            else if (16 == variableId) {
                setPresenter((Localizer) value);
            }
            else {
                variableSet = false;
            }

        return variableSet;
    }

    @Override
    public final void setTheme(StyleSheet theme) {
        this.mTheme = theme;
        synchronized(this) {
            // Only the flag update is locked; listeners are notified outside it.
            dirtyFlags |= 0x1L;
        }
        notifyChange();
        super.requestRebind();
    }

    @Override
    public final void setPresenter(Localizer presenter) {
        this.mPresenter = presenter;
        synchronized(this) {
            dirtyFlags |= 0x2L;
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
        long dirtyFlags;
        synchronized(this) {
            // Snapshot and reset under one lock, so a setter that runs during the pass marks its
            // bit for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        StyleSheet theme = this.mTheme;
        Localizer presenter = this.mPresenter;
        long themeDirty = 5L & dirtyFlags;
        String message = null;
        float titleSize;
        int textColor;
        float messageSize;
        Typeface boldFont;
        Typeface regularFont;
        // A dirty theme that is null leaves the fallback values (color 0, size 0, null typefaces),
        // and these are still applied below because the write depends only on the mask.
        if (themeDirty != 0L && theme != null) {
            // Example: after setTheme, flags are 0x1, and 5 & 0x1 is non-zero, so the L size goes
            // to the title and the M size to the message.
            titleSize = theme.textSize(StyleSheet.DimensionKey.L);
            textColor = theme.getColor(CommonColorKey.PrimaryText);
            messageSize = theme.textSize(StyleSheet.DimensionKey.M);
            boldFont = theme.typeface(StyleSheet.FontWeightKey.BOLD);
            regularFont = theme.typeface(StyleSheet.FontWeightKey.REGULAR);
        } else {
            titleSize = 0.0F;
            regularFont = null;
            boldFont = null;
            textColor = 0;
            messageSize = 0.0F;
        }
        // Example: after setPresenter, flags are 0x2, and 6 & 0x2 is non-zero, so both help texts
        // are formatted and set.
        long presenterDirty = dirtyFlags & 6L;
        String title;
        // A null presenter clears both texts.
        if (presenterDirty != 0L && presenter != null) {
            message = presenter.format(StringKey.MEASUREMENT_INFO_HELP_MESSAGE);
            title = presenter.format(StringKey.MEASUREMENT_INFO_HELP_TITLE);
        } else {
            title = null;
        }
        if (presenterDirty != 0L) {
            TextViewBindingAdapter.setText(this.messageText, message);
            TextViewBindingAdapter.setText(this.titleText, title);
        }
        if (themeDirty != 0L) {
            // text sizes are given in pixels (unit 0)
            this.messageText.setTextColor(textColor);
            this.messageText.setTextSize(0, messageSize);
            this.messageText.setTypeface(regularFont);
            this.titleText.setTextColor(textColor);
            this.titleText.setTextSize(0, titleSize);
            this.titleText.setTypeface(boldFont);
        }
    }
}

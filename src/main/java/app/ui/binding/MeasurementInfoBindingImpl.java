package app.ui.binding;

import android.graphics.Typeface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taldatix.measurementkit.viewmodel.style.CommonColorKey;
import com.google.android.material.textview.MaterialTextView;

import app.api2.Localizer;
import app.measurement.tasks.StringKey;
import bindingadapters.BindingAdapters;
import databinding.BaseDataBinding;
import databinding.BindingComponent;
import dialog.StyleSheet;

/**
 * Binds the measurement info help: title and message come from errorModel, and colors, sizes and
 * fonts come from theme.
 */
public final class MeasurementInfoBindingImpl extends MeasurementInfoBinding {

    /**
     * Dirty bits are 0x1 theme, 0x2 errorModel and 0x4 everything. The masks 5 and 6 each include
     * 0x4.
     */
    public long dirtyFlags = -1L;
    @NonNull
    public final MaterialTextView messageText;

    public MeasurementInfoBindingImpl(BindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root layout, 1 the title and 2 the message. No id table is needed.
        this(bindingComponent, root, BaseDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private MeasurementInfoBindingImpl(BindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, (MaterialTextView) bindings[1]);
        ((ConstraintLayout) bindings[0]).setTag(null);
        messageText = (MaterialTextView) bindings[2];
        messageText.setTag(null);
        titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        boolean variableSet = true;
            if (17 == variableId) {
                setTheme((StyleSheet) value);
            }
            else if (16 == variableId) {
                setErrorModel((Localizer) value);
            }
            else {
                variableSet = false;
            }

        return variableSet;
    }

    @Override
    public final void setTheme(StyleSheet theme) {
        this.theme = theme;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyChange();
        super.requestRebind();
    }

    @Override
    public final void setErrorModel(Localizer errorModel) {
        this.errorModel = errorModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyChange();
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Flags are taken and cleared under the lock, so later changes start a new pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        StyleSheet theme = this.theme;
        Localizer errorModel = this.errorModel;
        long themeDirty = 5L & dirtyFlags;
        String message = null;
        float titleSize;
        int textColor;
        float messageSize;
        Typeface boldFont;
        Typeface regularFont;
        // A null theme on a theme pass still applies color 0, size 0 and a null typeface to both
        // texts.
        if (themeDirty != 0L && theme != null) {
            // The title gets size L and bold, the message size M and regular. Both share the
            // PrimaryText color.
            titleSize = theme.getDimension(StyleSheet.DimensionKey.L);
            textColor = theme.getColor(CommonColorKey.PrimaryText);
            messageSize = theme.getDimension(StyleSheet.DimensionKey.M);
            boldFont = theme.getFont(StyleSheet.FontWeightKey.BOLD);
            regularFont = theme.getFont(StyleSheet.FontWeightKey.REGULAR);
        } else {
            titleSize = 0.0F;
            regularFont = null;
            boldFont = null;
            textColor = 0;
            messageSize = 0.0F;
        }
        long errorModelDirty = dirtyFlags & 6L;
        String title;
        // A null errorModel clears both texts.
        if (errorModelDirty != 0L && errorModel != null) {
            message = errorModel.format(StringKey.MEASUREMENT_INFO_HELP_MESSAGE);
            title = errorModel.format(StringKey.MEASUREMENT_INFO_HELP_TITLE);
        } else {
            title = null;
        }
        if (errorModelDirty != 0L) {
            BindingAdapters.setText(this.messageText, message);
            BindingAdapters.setText(this.titleText, title);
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

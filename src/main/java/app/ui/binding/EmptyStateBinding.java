/*
 * Data binding for the empty-state view. Setting the enabled flag or the string provider records a
 * dirty bit and schedules a rebind. executeBindings then shows or hides the container and fills
 * the title and description with strings formatted by the string provider. The colour resolver is
 * only stored, so changing it neither marks a bit nor triggers a rebind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.taldatix.measurementapp.common.view.CommonText;

import app.api2.Localizer;
import app.measurement.tasks.StringKey;
import dialog.StyleSheet;

public final class EmptyStateBinding extends BooleanBindingBase {
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final CommonText titleText;
    @NonNull
    public final CommonText descriptionText;
    /**
     * Starts with every bit set and is replaced by 0x8 in the constructor. Bit 0x1 marks the
     * enabled flag, 0x4 the string provider and 0x8 a full rebind.
     */
    public long dirtyFlags = -1;


    public EmptyStateBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots, all filled from binding tags: the root container, the title and the
        // description.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, null));
    }

    private EmptyStateBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
            @NonNull Object[] bindings) {
        super(bindingComponent, root, 0);
        container = (LinearLayout) bindings[0];
        container.setTag(null);
        titleText = (CommonText) bindings[1];
        titleText.setTag(null);
        descriptionText = (CommonText) bindings[2];
        descriptionText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {

        long dirtyFlags;

        String titleStringFormatStringsNO_DATA_TITLE = null;
        String descriptionStringFormatStringsNO_DATA_DESCRIPTION = null;
        int return1ViewGONE = 0;

        synchronized (this) {
            // Copies and resets the bits under the lock, so a set during this pass schedules
            // another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        Boolean enabled = this.enabled;
        Localizer stringProvider = this.stringProvider;


        boolean isEnabledViewGONE = false;
        if ((dirtyFlags & 0x9L) != 0) {

            // Example: a null enabled value unboxes to false and gives View.GONE, while true gives
            // View.VISIBLE.
            isEnabledViewGONE = ViewDataBinding.safeUnbox(enabled);

            if ((dirtyFlags & 0x9L) != 0) {
                if (isEnabledViewGONE) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }

            return1ViewGONE = isEnabledViewGONE ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0xcL) != 0) {
            // With no string provider, both strings stay null, and the setText calls below clear
            // the texts.
            if (stringProvider != null) {
                descriptionStringFormatStringsNO_DATA_DESCRIPTION = stringProvider.format(StringKey.NO_DATA_DESCRIPTION);
                titleStringFormatStringsNO_DATA_TITLE = stringProvider.format(StringKey.NO_DATA_TITLE);
            }
        }

        if ((dirtyFlags & 0x9L) != 0) {
            container.setVisibility(return1ViewGONE);
        }

        if ((dirtyFlags & 0xcL) != 0) {
            TextViewBindingAdapter.setText(this.titleText, titleStringFormatStringsNO_DATA_TITLE);
            TextViewBindingAdapter.setText(this.descriptionText, descriptionStringFormatStringsNO_DATA_DESCRIPTION);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {

        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 3 is handled inline because this class has no setter for enabled; ids 17 and 16 store
        // the resolver and the string provider.
        if (3 == variableId) {
            this.enabled = (Boolean) variable;
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            notifyChange();
            requestRebind();
        } else if (17 == variableId) {
            this.colorResolver = (StyleSheet) variable;
        } else if (16 == variableId) {
            setStringProvider((Localizer) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public final void setColorResolver(@Nullable StyleSheet colorResolver) {

        this.colorResolver = colorResolver;

    }

    public final void setStringProvider(@Nullable Localizer stringProvider) {

        this.stringProvider = stringProvider;

        synchronized (this) {
            dirtyFlags |= 0x4L;
        }

        notifyChange();

        requestRebind();
    }
}

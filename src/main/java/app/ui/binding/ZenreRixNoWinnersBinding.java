/*
 * Data binding for the prize-draw placeholder shown when there are no winners. A new colour
 * resolver or string provider records a dirty bit and schedules a rebind. executeBindings then
 * repaints the container background and the title colour, or sets the placeholder text. Both
 * values are inherited fields, written here by setVariable and setStringProvider.
 */
package app.ui.binding;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.taldatix.measurementapp.common.view.CommonText;
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey;

import app.api2.Localizer;
import app.measurement.tasks.StringKey;
import app.theme.palette.StyleResolver;
import dialog.StyleSheet;

public final class ZenreRixNoWinnersBinding extends DialogStateBinding {

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final CommonText titleText;
    /**
     * Starts with every bit set and becomes 4 in the constructor. Bit 1 marks a new resolver, 2 a
     * new string provider and 4 a full rebind.
     */
    public long dirtyFlags = -1;

    public ZenreRixNoWinnersBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two tagged slots: the container and the title text.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
    }

    private ZenreRixNoWinnersBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
            @NonNull Object[] bindings) {
        super(bindingComponent, root, 0);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.titleText = (CommonText) bindings[1];
        this.titleText.setTag(null);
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
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        int baseColor = 0;
        int separatorColor = 0;
        // This local shadows the title view field, which is why the view is reached through
        // this.titleText below.
        String titleText = null;

        StyleResolver resolver = this.colorResolver;
        Localizer stringProviderLocal = this.stringProvider;

        // Background and text colours come from the style resolver
        if ((dirtyFlags & 5) != 0 && resolver != null) {
            baseColor = resolver.resolveNormalColor(CommonColorKey.Background);
            // The title colour is taken from the Separator key, not from a text key.
            separatorColor = resolver.resolveNormalColor(CommonColorKey.Separator);
        }

        // Mask 6 covers a new string provider or a full rebind. With no provider the string stays
        // null, and the title text is cleared.
        if ((dirtyFlags & 6) != 0 && stringProviderLocal != null) {
            titleText = stringProviderLocal.format(StringKey.PRIZE_DRAW_NO_WINNERS_PLACEHOLDER);
        }

        if ((dirtyFlags & 5) != 0) {
            container.setBackground(new ColorDrawable(baseColor));
            this.titleText.setTextColor(separatorColor);
        }

        if ((dirtyFlags & 6) != 0) {
            TextViewBindingAdapter.setText(this.titleText, titleText);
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
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        if (17 == variableId) {
            // Id 17 is handled inline because this class has no resolver setter; it marks bit 1,
            // as setStringProvider marks bit 2.
            this.colorResolver = (StyleSheet) variable;
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            notifyChange();
            requestRebind();
        } else if (16 == variableId) {
            setStringProvider((Localizer) variable);
        } else {
            return false;
        }
        return true;
    }

    public final void setStringProvider(@Nullable Localizer stringProvider) {
        this.stringProvider = stringProvider;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyChange();
        requestRebind();
    }
}

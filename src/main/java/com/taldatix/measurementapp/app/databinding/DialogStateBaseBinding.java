package com.taldatix.measurementapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taldatix.measurementapp.app.R;

import app.api2.Localizer;
import dialog.StyleSheet;

/**
 * Data binding of {@code layout/dialog_state_base}, the loading state a placeholder inflates into
 * its first stub: a progress bar, shown only while the placeholder is active.
 */
public final class DialogStateBaseBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout container;

    @Nullable
    private Boolean mActive;

    @Nullable
    private StyleSheet mTheme;

    @Nullable
    private Localizer mPresenter;

    // dirty flags: 0x1 active, 0x2 everything
    private long mDirtyFlags = -1L;

    public DialogStateBaseBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private DialogStateBaseBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            @NonNull Object[] bindings) {
        super(bindingComponent, root, 0);
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Active (10) drives the visibility. The style sheet (17) and the strings (16) the container
     * hands to every stub are kept, though nothing here is drawn from them.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (10 == variableId) {
            setActive((Boolean) variable);
        } else if (17 == variableId) {
            this.mTheme = (StyleSheet) variable;
        } else if (16 == variableId) {
            this.mPresenter = (Localizer) variable;
        } else {
            return false;
        }
        return true;
    }

    public void setActive(@Nullable Boolean active) {
        this.mActive = active;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyChange();
        requestRebind();
    }

    @Nullable
    public Boolean getActive() {
        return mActive;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean active = mActive;
        // A null value unboxes to false, so the progress stays hidden until the placeholder
        // reports it is loading.
        if ((dirtyFlags & 0x3L) != 0) {
            this.container.setVisibility(safeUnbox(active) ? View.VISIBLE : View.GONE);
        }
    }

    @NonNull
    public static DialogStateBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogStateBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogStateBaseBinding>inflateInternal(inflater, R.layout.dialog_state_base,
                root, attachToRoot, component);
    }

    public static DialogStateBaseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogStateBaseBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogStateBaseBinding) bind(component, view, R.layout.dialog_state_base);
    }
}

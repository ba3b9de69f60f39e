package com.taldatix.measurementapp.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.taldatix.measurementapp.app.R;
import com.taldatix.measurementapp.common.view.CommonText;
import com.taldatix.measurementkit.viewmodel.style.CommonColorKey;

import app.api2.Localizer;
import dialog.StyleSheet;

/**
 * Data binding of {@code layout/dialog_error_empty_layout}, the empty state a placeholder inflates
 * into its second stub: one centred label, shown only while the placeholder reports no data.
 */
public final class DialogErrorEmptyLayoutBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final CommonText labelText;

    @Nullable
    private Boolean mEnabled;

    @Nullable
    private String mLabel;

    @Nullable
    private StyleSheet mTheme;

    @Nullable
    private Localizer mPresenter;

    // dirty flags: 0x1 enabled, 0x2 label, 0x4 theme, 0x8 everything
    private long mDirtyFlags = -1L;

    public DialogErrorEmptyLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private DialogErrorEmptyLayoutBinding(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.labelText = (CommonText) bindings[1];
        this.labelText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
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
     * Enabled (3) drives the visibility, label (4) the text and the style sheet (17) its colour.
     * The strings (16) are kept without a dirty bit.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (3 == variableId) {
            setEnabled((Boolean) variable);
        } else if (4 == variableId) {
            setLabel((String) variable);
        } else if (17 == variableId) {
            setTheme((StyleSheet) variable);
        } else if (16 == variableId) {
            this.mPresenter = (Localizer) variable;
        } else {
            return false;
        }
        return true;
    }

    public void setEnabled(@Nullable Boolean enabled) {
        this.mEnabled = enabled;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyChange();
        requestRebind();
    }

    @Nullable
    public Boolean getEnabled() {
        return mEnabled;
    }

    public void setLabel(@Nullable String label) {
        this.mLabel = label;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyChange();
        requestRebind();
    }

    @Nullable
    public String getLabel() {
        return mLabel;
    }

    public void setTheme(@Nullable StyleSheet theme) {
        this.mTheme = theme;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyChange();
        requestRebind();
    }

    @Nullable
    public StyleSheet getTheme() {
        return mTheme;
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
        Boolean enabled = mEnabled;
        String label = mLabel;
        StyleSheet theme = mTheme;
        if ((dirtyFlags & 0x9L) != 0) {
            // A null value unboxes to false, which hides the empty state.
            this.container.setVisibility(safeUnbox(enabled) ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.labelText, label);
        }
        // Without a style sheet the label keeps the colour it was inflated with.
        if ((dirtyFlags & 0xcL) != 0 && theme != null) {
            this.labelText.setTextColor(theme.resolveNormalColor(CommonColorKey.SecondaryText));
        }
    }

    @NonNull
    public static DialogErrorEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogErrorEmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogErrorEmptyLayoutBinding>inflateInternal(inflater,
                R.layout.dialog_error_empty_layout, root, attachToRoot, component);
    }

    public static DialogErrorEmptyLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogErrorEmptyLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogErrorEmptyLayoutBinding) bind(component, view, R.layout.dialog_error_empty_layout);
    }
}

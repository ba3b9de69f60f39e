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

import dialog.StyleSheet;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Data binding of {@code layout/dialog_error_action_layout}, the error state a placeholder
 * inflates into its third stub: a label and the error's description, shown only while the
 * placeholder holds an error. Tapping the label runs the presenter, the action the placeholder
 * offers for the error.
 */
public final class DialogErrorActionLayoutBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final CommonText labelText;

    @NonNull
    public final CommonText subtitleText;

    @Nullable
    private String mLabel;

    @Nullable
    private CharSequence mSubtitle;

    @Nullable
    private Boolean mHighlighted;

    @Nullable
    private StyleSheet mTheme;

    @Nullable
    private Function0<Unit> mPresenter;

    // dirty flags: 0x1 label, 0x2 subtitle, 0x4 highlighted, 0x8 theme, 0x10 presenter,
    // 0x20 everything
    private long mDirtyFlags = -1L;

    public DialogErrorActionLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private DialogErrorActionLayoutBinding(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root, @NonNull Object[] bindings) {
        super(bindingComponent, root, 0);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.labelText = (CommonText) bindings[1];
        this.labelText.setTag(null);
        this.subtitleText = (CommonText) bindings[2];
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x20L;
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
     * Label (4), subtitle (5), highlighted (6) and the style sheet (17) come from the placeholder's
     * container. The presenter is the placeholder's own action and is only set through
     * setPresenter, so the strings the container passes under id 16 are not taken.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (4 == variableId) {
            setLabel((String) variable);
        } else if (5 == variableId) {
            setSubtitle((CharSequence) variable);
        } else if (6 == variableId) {
            setHighlighted((Boolean) variable);
        } else if (17 == variableId) {
            setTheme((StyleSheet) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setLabel(@Nullable String label) {
        this.mLabel = label;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyChange();
        requestRebind();
    }

    @Nullable
    public String getLabel() {
        return mLabel;
    }

    public void setSubtitle(@Nullable CharSequence subtitle) {
        this.mSubtitle = subtitle;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyChange();
        requestRebind();
    }

    @Nullable
    public CharSequence getSubtitle() {
        return mSubtitle;
    }

    public void setHighlighted(@Nullable Boolean highlighted) {
        this.mHighlighted = highlighted;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyChange();
        requestRebind();
    }

    @Nullable
    public Boolean getHighlighted() {
        return mHighlighted;
    }

    public void setTheme(@Nullable StyleSheet theme) {
        this.mTheme = theme;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyChange();
        requestRebind();
    }

    @Nullable
    public StyleSheet getTheme() {
        return mTheme;
    }

    public void setPresenter(@Nullable Function0<Unit> presenter) {
        this.mPresenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyChange();
        requestRebind();
    }

    @Nullable
    public Function0<Unit> getPresenter() {
        return mPresenter;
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
        String label = mLabel;
        CharSequence subtitle = mSubtitle;
        Boolean highlighted = mHighlighted;
        StyleSheet theme = mTheme;
        final Function0<Unit> presenter = mPresenter;
        if ((dirtyFlags & 0x21L) != 0) {
            TextViewBindingAdapter.setText(this.labelText, label);
            // An empty label takes no room.
            this.labelText.setVisibility(label == null ? View.GONE : View.VISIBLE);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, subtitle);
            this.subtitleText.setVisibility(subtitle == null ? View.GONE : View.VISIBLE);
        }
        if ((dirtyFlags & 0x24L) != 0) {
            // A null value unboxes to false, which hides the error state.
            this.container.setVisibility(safeUnbox(highlighted) ? View.VISIBLE : View.GONE);
        }
        // Without a style sheet the texts keep the colours they were inflated with.
        if ((dirtyFlags & 0x28L) != 0 && theme != null) {
            this.labelText.setTextColor(theme.resolveNormalColor(CommonColorKey.Accent));
            this.subtitleText.setTextColor(theme.resolveNormalColor(CommonColorKey.SecondaryText));
        }
        if ((dirtyFlags & 0x30L) != 0) {
            if (presenter == null) {
                this.labelText.setOnClickListener(null);
                this.labelText.setClickable(false);
            } else {
                this.labelText.setOnClickListener(view -> presenter.invoke());
            }
        }
    }

    @NonNull
    public static DialogErrorActionLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static DialogErrorActionLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogErrorActionLayoutBinding>inflateInternal(inflater,
                R.layout.dialog_error_action_layout, root, attachToRoot, component);
    }

    public static DialogErrorActionLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogErrorActionLayoutBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogErrorActionLayoutBinding) bind(component, view, R.layout.dialog_error_action_layout);
    }
}

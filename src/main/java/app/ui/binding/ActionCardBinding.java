/*
 * Base data binding for the fragment_popup_info layout: it keeps six view references and six bound
 * values, and its static inflate and bind overloads create or attach the concrete binding. The
 * setters are abstract, so subclasses decide how a new value reaches the views; each getter only
 * returns the protected field, which stays null until a subclass assigns it. The overloads without
 * a component argument fall back to the default binding component and end in
 * ViewDataBinding.inflateInternal or bind.
 */
package app.ui.binding;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonButton;
import com.taldatix.measurementapp.common.view.CommonText;
import com.google.android.material.card.MaterialCardView;

import dialog.StyleSheet;
import app.api2.Localizer;

public abstract class ActionCardBinding extends ViewDataBinding {


    /**
     * Not read in this class; the constructor passes a literal 0 as the local field count.
     */
    public static final int DEFAULT_INDEX = 0;
    protected CharSequence mSubtitleText;
    protected CharSequence mTitleText;
    @NonNull
    public final MaterialCardView card;
    @NonNull
    public final CommonText label;
    @NonNull
    public final AppCompatImageView icon;
    @NonNull
    public final CommonButton primaryButton;
    @NonNull
    public final CommonButton secondaryButton;
    @NonNull
    public final CommonText title;
    protected String mHintText;
    protected String mUnitText;
    /**
     * Written only by subclasses through setBoundPresenter; nothing in this class reads it.
     */
    protected Localizer mBoundPresenter;
    protected StyleSheet mBoundViewModel;

    public ActionCardBinding(DataBindingComponent component,
                             View root,
                             MaterialCardView card,
                             CommonText title,
                             AppCompatImageView icon,
                             CommonText label,
                             CommonButton primaryButton,
                             CommonButton secondaryButton
    ) {
        // A count of 0 means this binding observes no fields, so no change listeners are
        // registered for it.
        super(component, root, 0);
        this.card = card;
        this.title = title;
        this.icon = icon;
        this.label = label;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }

    /**
     * Each get method returns the field that only subclasses assign, so it reads null until the
     * matching setter has run.
     */
    public abstract void setSubtitleText(@Nullable CharSequence subtitleText);

    @Nullable
    public CharSequence getSubtitleText() {
        return mSubtitleText;
    }

    public abstract void setTitleText(@Nullable CharSequence titleText);

    @Nullable
    public CharSequence getTitleText() {
        return mTitleText;
    }

    public abstract void setHintText(@Nullable String hintText);

    @Nullable
    public String getHintText() {
        return mHintText;
    }

    public abstract void setUnitText(@Nullable String unitText);

    @Nullable
    public String getUnitText() {
        return mUnitText;
    }

    public abstract void setBoundPresenter(@Nullable Localizer boundPresenter);

    @Nullable
    public Localizer getBoundPresenter() {
        return mBoundPresenter;
    }

    public abstract void setBoundViewModel(@Nullable StyleSheet boundViewModel);

    @Nullable
    public StyleSheet getBoundViewModel() {
        return mBoundViewModel;
    }

    @NonNull
    public static ActionCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActionCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // Passes the caller's root and attach flag straight through; with attachToRoot true the
        // inflated view joins root at once.
        return ViewDataBinding.<ActionCardBinding>inflateInternal(inflater, R.layout.fragment_popup_info, root, attachToRoot,
            component);
    }

    @NonNull
    public static ActionCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActionCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent and no attaching: the caller must add the returned binding's root view to a
        // container itself.
        return ViewDataBinding.<ActionCardBinding>inflateInternal(inflater, R.layout.fragment_popup_info, null, false, component);
    }

    public static ActionCardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActionCardBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks up or creates the binding for an already inflated view of this layout and casts it
        // to this type.
        return (ActionCardBinding) bind(component, view, R.layout.fragment_popup_info);
    }
}

/*
 * Base for the resource-state container binding: it keeps seven nullable variables, each with a
 * getter and an abstract setter, and three ViewStubProxy fields for stubs that inflate their
 * content only on demand. Subclasses choose the dirty bit each setter marks and forward the values
 * to the stubs once they are inflated. Static factories inflate or bind the
 * view_default_resource_state layout through ViewDataBinding, using DataBindingUtil's default
 * component when none is passed.
 */
package app.ui.binding;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.taldatix.measurementapp.R;

import app.api2.Localizer;
import dialog.StyleSheet;

public abstract class StatsBaseBinding extends ViewDataBinding {

    /**
     * Passed as the local field count; no observable fields are tracked.
     */
    public static final int NO_FLAGS = 0;

    /**
     * All seven are written by the subclass setters and read back unchanged by the getters; any of
     * them may be null.
     */
    protected Boolean mEnabled;
    protected Boolean mActive;
    protected String mLabel;
    protected StyleSheet mTheme;
    protected Boolean mHighlighted;
    protected Localizer mPresenter;
    protected CharSequence mSubtitle;

    /**
     * Wraps a ViewStub; until the stub is inflated, the proxy has no binding to receive variables.
     */
    @NonNull
    public final ViewStubProxy firstStub;
    @NonNull
    public final ViewStubProxy secondStub;
    @NonNull
    public final ViewStubProxy thirdStub;

    public StatsBaseBinding(DataBindingComponent bindingComponent, View root, ViewStubProxy firstStub, ViewStubProxy secondStub, ViewStubProxy thirdStub) {
        // The proxies come from the subclass, which wraps the stubs itself.
        super(bindingComponent, root, NO_FLAGS);
        this.firstStub = firstStub;
        this.secondStub = secondStub;
        this.thirdStub = thirdStub;
    }

    /**
     * Setters are abstract so the subclass can mark its own dirty bit; getters return the field
     * whether or not a rebind has run.
     */
    public abstract void setEnabled(@Nullable Boolean Enabled);

    @Nullable
    public Boolean getEnabled() {
        return mEnabled;
    }

    public abstract void setActive(@Nullable Boolean Active);

    @Nullable
    public Boolean getActive() {
        return mActive;
    }

    public abstract void setLabel(@Nullable String Label);

    @Nullable
    public String getLabel() {
        return mLabel;
    }

    public abstract void setTheme(@Nullable StyleSheet Theme);

    @Nullable
    public StyleSheet getTheme() {
        return mTheme;
    }

    public abstract void setHighlighted(@Nullable Boolean Highlighted);

    @Nullable
    public Boolean getHighlighted() {
        return mHighlighted;
    }

    public abstract void setPresenter(@Nullable Localizer Presenter);

    @Nullable
    public Localizer getPresenter() {
        return mPresenter;
    }

    public abstract void setSubtitle(@Nullable CharSequence Subtitle);

    @Nullable
    public CharSequence getSubtitle() {
        return mSubtitle;
    }

    @NonNull
    public static StatsBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static StatsBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true, the new root is added to root.
        return ViewDataBinding.<StatsBaseBinding>inflateInternal(inflater, R.layout.view_default_resource_state, root, attachToRoot,
            component);
    }

    @NonNull
    public static StatsBaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static StatsBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<StatsBaseBinding>inflateInternal(inflater, R.layout.view_default_resource_state, null, false, component);
    }

    public static StatsBaseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static StatsBaseBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast holds only when view is the root of this layout.
        return (StatsBaseBinding) bind(component, view, R.layout.view_default_resource_state);
    }
}

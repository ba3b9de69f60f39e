package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import app.api2.Localizer;
import dialog.StyleSheet;

/**
 * Base for layouts that hold three view stubs. A subclass stores the variables and passes them on
 * to the stub bindings.
 */
public abstract class StatsBaseBinding extends ViewDataBinding {

    public static final int NO_FLAGS = 0;

    /**
     * These hold the last values set and are read when the subclass binds.
     */
    public Boolean mEnabled;
    public Boolean mActive;
    public String mLabel;
    public StyleSheet mTheme;
    public Boolean mHighlighted;
    public Localizer mPresenter;
    public CharSequence mSubtitle;

    @NonNull
    public final ViewStubProxy firstStub;
    @NonNull
    public final ViewStubProxy secondStub;
    @NonNull
    public final ViewStubProxy thirdStub;

    public StatsBaseBinding(DataBindingComponent bindingComponent, View root, ViewStubProxy firstStub, ViewStubProxy secondStub, ViewStubProxy thirdStub) {
        // No observable fields, so the local field count is zero.
        super(bindingComponent, root, NO_FLAGS);
        this.firstStub = firstStub;
        this.secondStub = secondStub;
        this.thirdStub = thirdStub;
    }

    public abstract void setEnabled(@Nullable Boolean Enabled);

    public abstract void setActive(@Nullable Boolean Active);

    public abstract void setLabel(@Nullable String Label);

    public abstract void setTheme(@Nullable StyleSheet Theme);

    public abstract void setHighlighted(@Nullable Boolean Highlighted);

    public abstract void setPresenter(@Nullable Localizer Presenter);

    public abstract void setSubtitle(@Nullable CharSequence Subtitle);
}

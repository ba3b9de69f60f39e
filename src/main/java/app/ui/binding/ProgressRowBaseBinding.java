package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.api2.Localizer;
import dialog.StyleSheet;

/**
 * Base for a progress row with theme and presenter variables. The subclass passes in the five
 * views, taken from its bindings array.
 */
public abstract class ProgressRowBaseBinding extends ViewDataBinding {

    /**
     * Passed as the local field count, so no observable fields are tracked.
     */
    public static final int NO_FLAGS = 0;

    /**
     * These hold the last values set and are read when the subclass binds.
     */
    public StyleSheet mTheme;
    public Localizer mPresenter;

    @NonNull
    public final com.taldatix.measurementapp.common.view.CommonProgressBar progressBar;

    @NonNull
    public final com.taldatix.measurementapp.common.view.CommonButton actionButton;

    @NonNull
    public final com.taldatix.measurementapp.common.view.CommonText titleText;

    @NonNull
    public final com.google.android.material.textview.MaterialTextView statusText;

    @NonNull
    public final com.taldatix.measurementapp.common.view.CommonText detailText;

    public ProgressRowBaseBinding(DataBindingComponent bindingComponent, View root, com.taldatix.measurementapp.common.view.CommonProgressBar progressBar, com.taldatix.measurementapp.common.view.CommonButton actionButton, com.taldatix.measurementapp.common.view.CommonText titleText, com.google.android.material.textview.MaterialTextView statusText, com.taldatix.measurementapp.common.view.CommonText detailText) {
        super(bindingComponent, root, NO_FLAGS);
        this.progressBar = progressBar;
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.statusText = statusText;
        this.detailText = detailText;
    }

    public abstract void setTheme(@Nullable StyleSheet Theme);

    public abstract void setPresenter(@Nullable Localizer Presenter);
}

/*
 * Declares the data-binding base for the fragment_dev_menu layout. A concrete subclass passes
 * every view to the constructor, where each is kept as a public final field, and one style-sheet
 * variable is stored for the subclass to apply. The static inflate overloads build the binding
 * through the library's inflateInternal, never attached to a parent, and the bind overloads wrap
 * an existing view. Overloads without a component use DataBindingUtil's default component. Callers
 * read the views from the fields and set the style sheet after creation.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonButton;
import com.taldatix.measurementapp.common.view.CommonText;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;

import dialog.StyleSheet;

/**
 * Base for a form with three text fields (each inside its TextInputLayout), two switches, four
 * image buttons and three action buttons. Subclasses supply setStyleSheet.
 */
public abstract class FormBinding2 extends ViewDataBinding {
    /**
     * Zero matches the 0 passed to ViewDataBinding, because no view is driven by an observable
     * field.
     */
    public static final int LOCAL_FIELD_COUNT;

    /**
     * Written by the subclass's setStyleSheet and read back through getStyleSheet; it stays null
     * until set, and null may also be set explicitly.
     */
    protected StyleSheet mStyleSheet;

    @NonNull
    public final MaterialCardView card;

    @NonNull
    public final AppCompatImageButton closeButton;

    @NonNull
    public final AppCompatImageButton countryCodeDropdown;

    @NonNull
    public final TextInputLayout countryCodeInputLayout;

    @NonNull
    public final AutoCompleteTextView countryCodeText;

    @NonNull
    public final AppCompatImageButton daysInstalledDropdown;

    @NonNull
    public final TextInputLayout daysInstalledInputLayout;

    @NonNull
    public final AutoCompleteTextView daysInstalledText;

    @NonNull
    public final SwitchMaterial debugLoggingSwitch;

    @NonNull
    public final SwitchMaterial resetStateSwitch;

    @NonNull
    public final AppCompatImageButton serverUrlDropdown;

    @NonNull
    public final TextInputLayout serverUrlInputLayout;

    @NonNull
    public final AutoCompleteTextView serverUrlText;

    @NonNull
    public final CommonButton applyButton;

    @NonNull
    public final CommonButton optionButton;

    @NonNull
    public final CommonButton actionButton;

    @NonNull
    public final CommonText titleText;

    static {
        LOCAL_FIELD_COUNT = 0;
    }

    /**
     * Arguments are assigned in their declared order. Several neighbours share a type, for example
     * countryCodeDropdown and daysInstalledDropdown are both AppCompatImageButton, so a subclass
     * that passes two of them swapped still compiles but wires the wrong views.
     */
    public FormBinding2(DataBindingComponent bindingComponent, View root,
            MaterialCardView card, AppCompatImageButton closeButton,
            AppCompatImageButton countryCodeDropdown, TextInputLayout countryCodeInputLayout,
            AutoCompleteTextView countryCodeText, AppCompatImageButton daysInstalledDropdown,
            TextInputLayout daysInstalledInputLayout, AutoCompleteTextView daysInstalledText,
            SwitchMaterial debugLoggingSwitch, SwitchMaterial resetStateSwitch,
            AppCompatImageButton serverUrlDropdown, TextInputLayout serverUrlInputLayout,
            AutoCompleteTextView serverUrlText, CommonButton applyButton, CommonButton optionButton,
            CommonButton actionButton, CommonText titleText) {
        super(bindingComponent, root, 0);
        this.card = card;
        this.closeButton = closeButton;
        this.countryCodeDropdown = countryCodeDropdown;
        this.countryCodeInputLayout = countryCodeInputLayout;
        this.countryCodeText = countryCodeText;
        this.daysInstalledDropdown = daysInstalledDropdown;
        this.daysInstalledInputLayout = daysInstalledInputLayout;
        this.daysInstalledText = daysInstalledText;
        this.debugLoggingSwitch = debugLoggingSwitch;
        this.resetStateSwitch = resetStateSwitch;
        this.serverUrlDropdown = serverUrlDropdown;
        this.serverUrlInputLayout = serverUrlInputLayout;
        this.serverUrlText = serverUrlText;
        this.applyButton = applyButton;
        this.optionButton = optionButton;
        this.actionButton = actionButton;
        this.titleText = titleText;
    }

    /**
     * Each implementation decides whether setting the style sheet marks the binding dirty; the
     * base only exposes the stored value.
     */
    public abstract void setStyleSheet(@Nullable StyleSheet styleSheet);

    @Nullable
    public StyleSheet getStyleSheet() {
        return mStyleSheet;
    }

    @NonNull
    public static FormBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FormBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // This overload always inflates without a parent, so the caller attaches the returned root
        // itself.
        return ViewDataBinding.<FormBinding2>inflateInternal(inflater, R.layout.fragment_dev_menu, null,
                false, component);
    }

    public static FormBinding2 bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FormBinding2 bind(@NonNull View view, @Nullable Object component) {
        // The view must come from fragment_dev_menu, because the cast expects the binding the
        // library creates for that layout.
        return (FormBinding2) bind(component, view, R.layout.fragment_dev_menu);
    }
}

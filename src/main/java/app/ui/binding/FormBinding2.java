package app.ui.binding;

import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;

import com.taldatix.measurementapp.common.view.CommonButton;
import com.taldatix.measurementapp.common.view.CommonText;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;

import dialog.StyleSheet;

/**
 * Base for a form with three text fields (each inside its TextInputLayout), two switches, four
 * image buttons and three action buttons. Subclasses supply setScreenState.
 */
public abstract class FormBinding2 extends d0.d_2 {
    public static final int LOCAL_FIELD_COUNT;

    public StyleSheet mScreenState;

    @NonNull
    public final MaterialCardView card;

    @NonNull
    public final AppCompatImageButton leadingButton;

    @NonNull
    public final AppCompatImageButton trailingButton;

    @NonNull
    public final TextInputLayout nameLayout;

    @NonNull
    public final AutoCompleteTextView nameField;

    @NonNull
    public final AppCompatImageButton dateButton;

    @NonNull
    public final TextInputLayout dateLayout;

    @NonNull
    public final AutoCompleteTextView dateField;

    @NonNull
    public final SwitchMaterial notifySwitch;

    @NonNull
    public final SwitchMaterial marketingSwitch;

    @NonNull
    public final AppCompatImageButton clearButton;

    @NonNull
    public final TextInputLayout genderLayout;

    @NonNull
    public final AutoCompleteTextView genderField;

    @NonNull
    public final CommonButton saveButton;

    @NonNull
    public final CommonButton cancelButton;

    @NonNull
    public final CommonButton deleteButton;

    @NonNull
    public final CommonText titleText;

    static {
        LOCAL_FIELD_COUNT = 0;
    }

    /**
     * Parameters are positional and many share a type: four AppCompatImageButtons, three
     * TextInputLayouts, three AutoCompleteTextViews, two switches and three CommonButtons.
     * Reordering them compiles but wires the wrong views, so subclasses must pass the same order.
     */
    public FormBinding2(d0.b_2 bindingComponent, View root,
            MaterialCardView card, AppCompatImageButton leadingButton,
            AppCompatImageButton trailingButton, TextInputLayout nameLayout,
            AutoCompleteTextView nameField, AppCompatImageButton dateButton,
            TextInputLayout dateLayout, AutoCompleteTextView dateField,
            SwitchMaterial notifySwitch, SwitchMaterial marketingSwitch,
            AppCompatImageButton clearButton, TextInputLayout genderLayout,
            AutoCompleteTextView genderField, CommonButton saveButton, CommonButton cancelButton,
            CommonButton deleteButton, CommonText titleText) {
        super(bindingComponent, root, 0);
        this.card = card;
        this.leadingButton = leadingButton;
        this.trailingButton = trailingButton;
        this.nameLayout = nameLayout;
        this.nameField = nameField;
        this.dateButton = dateButton;
        this.dateLayout = dateLayout;
        this.dateField = dateField;
        this.notifySwitch = notifySwitch;
        this.marketingSwitch = marketingSwitch;
        this.clearButton = clearButton;
        this.genderLayout = genderLayout;
        this.genderField = genderField;
        this.saveButton = saveButton;
        this.cancelButton = cancelButton;
        this.deleteButton = deleteButton;
        this.titleText = titleText;
    }

    public abstract void setScreenState(StyleSheet screenState);
}

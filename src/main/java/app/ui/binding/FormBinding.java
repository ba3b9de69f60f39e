package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.taldatix.measurementapp.common.view.CommonButton;
import com.taldatix.measurementapp.common.view.CommonText;
import com.taldatix.measurementapp.common.view.ExtendedEditText;

/**
 * Holds the form's thirteen views; fields are final, so showing a different form means building a
 * new binding.
 */
public final class FormBinding implements Y0.a_2 {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final CommonText titleText;

    @NonNull
    public final CommonButton actionButton;

    @NonNull
    public final CommonText nameText;

    @NonNull
    public final CommonText emailText;

    @NonNull
    public final CommonText phoneText;

    @NonNull
    public final CommonText addressText;

    @NonNull
    public final CommonText cityText;

    @NonNull
    public final CommonText stateText;

    @NonNull
    public final CommonText zipText;

    @NonNull
    public final ExtendedEditText inputField;

    @NonNull
    public final CommonText hintText;

    @NonNull
    public final CommonText footerText;

    /**
     * Ten of the twelve child parameters are CommonText, so passing two of them in swapped order
     * still compiles and binds the wrong text. Keep calls in this declared order.
     */
    public FormBinding(
            @NonNull LinearLayout rootView,
            @NonNull CommonText titleText,
            @NonNull CommonButton actionButton,
            @NonNull CommonText nameText,
            @NonNull CommonText emailText,
            @NonNull CommonText phoneText,
            @NonNull CommonText addressText,
            @NonNull CommonText cityText,
            @NonNull CommonText stateText,
            @NonNull CommonText zipText,
            @NonNull ExtendedEditText inputField,
            @NonNull CommonText hintText,
            @NonNull CommonText footerText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.nameText = nameText;
        this.emailText = emailText;
        this.phoneText = phoneText;
        this.addressText = addressText;
        this.cityText = cityText;
        this.stateText = stateText;
        this.zipText = zipText;
        this.inputField = inputField;
        this.hintText = hintText;
        this.footerText = footerText;
    }

    /**
     * Returns the LinearLayout passed as rootView, not any of the child views.
     */
    @Override
    @NonNull
    public final View b() {
        return rootView;
    }
}

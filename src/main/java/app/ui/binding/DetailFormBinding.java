/*
 * Connects the view_phone_input layout to typed fields for its subtitle, country texts, phone
 * number field, description, terms text and button. bind looks the seven children up by id in
 * field order and throws a NullPointerException naming the first one it cannot find; otherwise it
 * wraps them with the LinearLayout root. Both inflate forms go through bind, so they fail the same
 * way.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonButton;
import com.taldatix.measurementapp.common.view.CommonText;
import com.taldatix.measurementapp.common.view.ExtendedEditText;

public final class DetailFormBinding implements ViewBinding {
    /**
     * Root of the layout, returned by getRoot(); bind casts the passed view to this type.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final CommonText subtitle;

    @NonNull
    public final CommonText flagField;

    @NonNull
    public final CommonText countryValueLabel;

    /**
     * Resolved as ExtendedEditText, so a view with this id of another class fails the cast at the
     * lookup.
     */
    @NonNull
    public final ExtendedEditText phoneNumberText;

    @NonNull
    public final CommonText description;

    @NonNull
    public final CommonText termsAndConditions;

    @NonNull
    public final CommonButton button;

    private DetailFormBinding(
            @NonNull LinearLayout rootView,
            @NonNull CommonText subtitle,
            @NonNull CommonText flagField,
            @NonNull CommonText countryValueLabel,
            @NonNull ExtendedEditText phoneNumberText,
            @NonNull CommonText description,
            @NonNull CommonText termsAndConditions,
            @NonNull CommonButton button) {
        this.rootView = rootView;
        this.subtitle = subtitle;
        this.flagField = flagField;
        this.countryValueLabel = countryValueLabel;
        this.phoneNumberText = phoneNumberText;
        this.description = description;
        this.termsAndConditions = termsAndConditions;
        this.button = button;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailFormBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for inflating with no parent and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DetailFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false here so the optional add below is the only place the view joins
        // parent.
        View root = inflater.inflate(R.layout.view_phone_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailFormBinding bind(@NonNull View rootView) {
        // Starts unassigned; each step sets it before searching, so the error path always names
        // the id tried last.
        int id;
        missingId: {
            id = R.id.subtitle;
            CommonText subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.flag_field;
            CommonText flagField = ViewBindings.findChildViewById(rootView, id);
            if (flagField == null) {
                break missingId;
            }

            id = R.id.country_value_label;
            CommonText countryValueLabel = ViewBindings.findChildViewById(rootView, id);
            if (countryValueLabel == null) {
                break missingId;
            }

            id = R.id.phone_number_text;
            ExtendedEditText phoneNumberText = ViewBindings.findChildViewById(rootView, id);
            if (phoneNumberText == null) {
                break missingId;
            }

            id = R.id.description;
            CommonText description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.terms_and_conditions;
            CommonText termsAndConditions = ViewBindings.findChildViewById(rootView, id);
            if (termsAndConditions == null) {
                break missingId;
            }

            // Last lookup: if every earlier view exists but the button is missing, the message
            // names button.
            id = R.id.button;
            CommonButton button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            // Argument order matches the lookup order above, with the cast root first.
            return new DetailFormBinding((LinearLayout) rootView, subtitle, flagField, countryValueLabel, phoneNumberText, description, termsAndConditions, button);
        }
        String missingIdName = rootView.getResources().getResourceName(id);
        // Thrown as an unchecked NullPointerException, so callers see it as a runtime failure
        // during inflate or bind.
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}

/*
 * Maps one inflated layout with six code cells onto typed fields. Either inflate overload inflates
 * the layout and passes its root to bind, and bind may also be called with a root inflated
 * elsewhere. bind resolves all twelve children in a fixed order and returns a holder only when
 * every lookup succeeds. Otherwise it throws naming the first missing child, so no field of a
 * returned holder is null.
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

/**
 * Holds the code verification views: the hidden code field, its six digit cells, the title, the
 * error and resend texts and the mail button; fields are final, so showing a different form means
 * building a new binding.
 */
public final class FormBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final CommonText titleText;

    /**
     * This field is an ExtendedEditText while the six codeValue cells are CommonText; bind only
     * checks that all seven exist, not how their contents relate.
     */
    @NonNull
    public final ExtendedEditText hiddenVerificationCodeField;

    /**
     * The cells are found in order from code_value1 to code_value6, so when more than one is
     * missing the lowest-numbered one is reported.
     */
    @NonNull
    public final CommonText codeValue1;

    @NonNull
    public final CommonText codeValue2;

    @NonNull
    public final CommonText codeValue3;

    @NonNull
    public final CommonText codeValue4;

    @NonNull
    public final CommonText codeValue5;

    @NonNull
    public final CommonText codeValue6;

    @NonNull
    public final CommonText zipText;

    @NonNull
    public final CommonText footerText;

    @NonNull
    public final CommonText resendCode;

    @NonNull
    public final CommonButton buttonCheckMail;

    private FormBinding(
            @NonNull LinearLayout rootView,
            @NonNull CommonText titleText,
            @NonNull ExtendedEditText hiddenVerificationCodeField,
            @NonNull CommonText codeValue1,
            @NonNull CommonText codeValue2,
            @NonNull CommonText codeValue3,
            @NonNull CommonText codeValue4,
            @NonNull CommonText codeValue5,
            @NonNull CommonText codeValue6,
            @NonNull CommonText zipText,
            @NonNull CommonText footerText,
            @NonNull CommonText resendCode,
            @NonNull CommonButton buttonCheckMail) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.hiddenVerificationCodeField = hiddenVerificationCodeField;
        this.codeValue1 = codeValue1;
        this.codeValue2 = codeValue2;
        this.codeValue3 = codeValue3;
        this.codeValue4 = codeValue4;
        this.codeValue5 = codeValue5;
        this.codeValue6 = codeValue6;
        this.zipText = zipText;
        this.footerText = footerText;
        this.resendCode = resendCode;
        this.buttonCheckMail = buttonCheckMail;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the layout is inflated without parent layout params and stays detached
     * until the caller adds it.
     */
    @NonNull
    public static FormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is used only for layout params during inflation, and addView attaches afterwards
     * so bind receives the layout's root rather than the parent. attachToParent true with a null
     * parent throws NullPointerException.
     */
    @NonNull
    public static FormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_code_verification, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id holds the lookup in progress when a break happens. For example, if code_value4 is
     * missing, the title, the hidden field and code_value1 to code_value3 are found, id becomes
     * code_value4, and the exception names it. zip_text, footer_text, resend_code and
     * button_check_mail are never searched.
     */
    @NonNull
    public static FormBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.title_text;
            CommonText titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.hidden_verification_code_field;
            ExtendedEditText hiddenVerificationCodeField = ViewBindings.findChildViewById(rootView, id);
            if (hiddenVerificationCodeField == null) {
                break missingId;
            }

            id = R.id.code_value1;
            CommonText codeValue1 = ViewBindings.findChildViewById(rootView, id);
            if (codeValue1 == null) {
                break missingId;
            }

            id = R.id.code_value2;
            CommonText codeValue2 = ViewBindings.findChildViewById(rootView, id);
            if (codeValue2 == null) {
                break missingId;
            }

            id = R.id.code_value3;
            CommonText codeValue3 = ViewBindings.findChildViewById(rootView, id);
            if (codeValue3 == null) {
                break missingId;
            }

            id = R.id.code_value4;
            CommonText codeValue4 = ViewBindings.findChildViewById(rootView, id);
            if (codeValue4 == null) {
                break missingId;
            }

            id = R.id.code_value5;
            CommonText codeValue5 = ViewBindings.findChildViewById(rootView, id);
            if (codeValue5 == null) {
                break missingId;
            }

            id = R.id.code_value6;
            CommonText codeValue6 = ViewBindings.findChildViewById(rootView, id);
            if (codeValue6 == null) {
                break missingId;
            }

            id = R.id.zip_text;
            CommonText zipText = ViewBindings.findChildViewById(rootView, id);
            if (zipText == null) {
                break missingId;
            }

            // title_text and footer_text are ids shared with other holders here; the lookup is
            // limited to this root, so those other layouts cannot satisfy it.
            id = R.id.footer_text;
            CommonText footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = R.id.resend_code;
            CommonText resendCode = ViewBindings.findChildViewById(rootView, id);
            if (resendCode == null) {
                break missingId;
            }

            id = R.id.button_check_mail;
            CommonButton buttonCheckMail = ViewBindings.findChildViewById(rootView, id);
            if (buttonCheckMail == null) {
                break missingId;
            }

            // Ten of the arguments are CommonText, so reordering them still compiles; only the
            // order in this call keeps each cell on its own field.
            return new FormBinding((LinearLayout) rootView, titleText, hiddenVerificationCodeField, codeValue1, codeValue2, codeValue3, codeValue4, codeValue5, codeValue6, zipText, footerText, resendCode, buttonCheckMail);
        }
        // getResourceName maps the numeric id back to its resource name so the exception
        // identifies which view is missing.
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}

/*
 * Gives typed access to the five required children of a layout whose root is a LinearLayout: a
 * title, an extended edit text, an arrow button, a terms text and a continue button. inflate
 * inflates the layout, attaches it only on request and hands the root to bind, which resolves the
 * children in a fixed order. bind returns a holder only when every child is found, and otherwise
 * throws naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonButton;
import com.taldatix.measurementapp.common.view.CommonText;
import com.taldatix.measurementapp.common.view.ExtendedEditText;

public final class EditTextBinding implements ViewBinding {
    /**
     * The root given to bind, cast to LinearLayout; any other root type makes bind throw
     * ClassCastException.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final CommonText recipientTitle;

    @NonNull
    public final ExtendedEditText emailAddressText;

    @NonNull
    public final AppCompatImageButton arrowButton;

    @NonNull
    public final CommonText termsAndConditions;

    @NonNull
    public final CommonButton continueButton;

    private EditTextBinding(
            @NonNull LinearLayout rootView,
            @NonNull CommonText recipientTitle,
            @NonNull ExtendedEditText emailAddressText,
            @NonNull AppCompatImageButton arrowButton,
            @NonNull CommonText termsAndConditions,
            @NonNull CommonButton continueButton) {
        this.rootView = rootView;
        this.recipientTitle = recipientTitle;
        this.emailAddressText = emailAddressText;
        this.arrowButton = arrowButton;
        this.termsAndConditions = termsAndConditions;
        this.continueButton = continueButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditTextBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is detached and gets no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here so the parent can still supply layout params; the view is
        // added below only when attachToParent is true, and then parent must not be null.
        View root = inflater.inflate(R.layout.view_email_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditTextBinding bind(@NonNull View rootView) {
        // Set before each lookup so that the code after the block can report which view was
        // missing.
        int id;
        // A failed lookup breaks out to the throw below; only a full run of five successful
        // lookups reaches the return.
        missingId: {
            id = R.id.recipient_title;
            CommonText recipientTitle = ViewBindings.findChildViewById(rootView, id);
            if (recipientTitle == null) {
                break missingId;
            }

            id = R.id.email_address_text;
            ExtendedEditText emailAddressText = ViewBindings.findChildViewById(rootView, id);
            if (emailAddressText == null) {
                break missingId;
            }

            id = R.id.arrow_button;
            AppCompatImageButton arrowButton = ViewBindings.findChildViewById(rootView, id);
            if (arrowButton == null) {
                break missingId;
            }

            id = R.id.terms_and_conditions;
            CommonText termsAndConditions = ViewBindings.findChildViewById(rootView, id);
            if (termsAndConditions == null) {
                break missingId;
            }

            id = R.id.continue_button;
            CommonButton continueButton = ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }

            // The root cast assumes the layout's root is a LinearLayout.
            return new EditTextBinding((LinearLayout) rootView, recipientTitle, emailAddressText, arrowButton, termsAndConditions, continueButton);
        }
        // Example: if arrow_button is absent, the lookups for the title and the edit text succeed,
        // id is left at R.id.arrow_button, and the NullPointerException names that resource.
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}

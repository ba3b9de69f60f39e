/*
 * Binds a layout whose root is a ScrollView holding a message text and a CodeVerificationView.
 * inflate inflates it and passes the root to bind. bind finds both children by id and throws,
 * naming the first missing one, if either is absent; the private constructor is reached only
 * through bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CodeVerificationView;
import com.taldatix.measurementapp.common.view.CommonText;

public final class CodeVerificationBinding implements ViewBinding {
    @NonNull
    public final ScrollView rootView;

    @NonNull
    public final CommonText messageText;

    @NonNull
    public final CodeVerificationView codeView;

    private CodeVerificationBinding(
            @NonNull ScrollView rootView,
            @NonNull CommonText messageText,
            @NonNull CodeVerificationView codeView) {
        this.rootView = rootView;
        this.messageText = messageText;
        this.codeView = codeView;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static CodeVerificationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Attachment is done by addView rather than by the inflater, so the returned view is the
     * ScrollView root that bind expects. A null parent with attachToParent true throws
     * NullPointerException.
     */
    @NonNull
    public static CodeVerificationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.code_verification_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id tracks the lookup in progress. If message_text is missing, the code view is never
     * searched and the message names message_text; if only code_view is missing, it names
     * code_view.
     */
    @NonNull
    public static CodeVerificationBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.message_text;
            CommonText messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = R.id.code_view;
            CodeVerificationView codeView = ViewBindings.findChildViewById(rootView, id);
            if (codeView == null) {
                break missingId;
            }

            return new CodeVerificationBinding((ScrollView) rootView, messageText, codeView);
        }
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}

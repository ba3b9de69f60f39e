/*
 * Binds the view_common_input layout without data binding. inflate creates the layout detached,
 * adds it to parent if asked, and passes the root to bind. bind finds the TextInputLayout and then
 * the MaskedEditText by id and throws a NullPointerException naming the first id that is missing,
 * so a returned binding always has both views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.maskedEditText.MaskedEditText;

/**
 * A masked text field inside a TextInputLayout. getRoot() returns the outer frame, so the frame is what
 * gets attached, not the input.
 */
public final class MaskedInputBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextInputLayout textInput;

    @NonNull
    public final MaskedEditText editText;

    private MaskedInputBinding(
            @NonNull FrameLayout rootView,
            @NonNull TextInputLayout textInput,
            @NonNull MaskedEditText editText) {
        this.rootView = rootView;
        this.textInput = textInput;
        this.editText = editText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MaskedInputBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MaskedInputBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Because the layout is inflated with attach false and added afterwards, the returned root
        // is the frame itself; attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.view_common_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MaskedInputBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.text_input;
            TextInputLayout textInput = ViewBindings.findChildViewById(rootView, id);
            if (textInput == null) {
                break missingId;
            }

            id = R.id.edit_text;
            // The edit text is looked up from the root, not from textInput, so it is found
            // wherever it sits below the frame.
            MaskedEditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a FrameLayout; any other root throws
            // ClassCastException here.
            return new MaskedInputBinding((FrameLayout) rootView, textInput, editText);
        }
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}

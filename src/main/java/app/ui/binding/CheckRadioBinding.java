/*
 * Binds the check_radio layout, a FrameLayout holding one checkbox and one radio button, without
 * data binding. inflate creates the layout and passes its root to bind. bind finds each child by
 * id and fails fast with a NullPointerException that names the first id it cannot find. The
 * returned object only holds references and sets no state on the views.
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

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.taldatix.measurementapp.R;

public final class CheckRadioBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final MaterialCheckBox checkbox;

    @NonNull
    public final MaterialRadioButton radio;

    private CheckRadioBinding(
            @NonNull FrameLayout rootView,
            @NonNull MaterialCheckBox checkbox,
            @NonNull MaterialRadioButton radio) {
        this.rootView = rootView;
        this.checkbox = checkbox;
        this.radio = radio;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CheckRadioBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CheckRadioBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is always inflated detached and added afterwards, so the binding is built from
        // the layout root rather than from parent; attachToParent true with a null parent throws.
        View root = inflater.inflate(R.layout.check_radio, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CheckRadioBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets each lookup jump to one shared error path, and id holds the last
        // id tried, so the message names the view that was missing.
        missingId: {
            id = R.id.checkbox;
            MaterialCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
            if (checkbox == null) {
                break missingId;
            }

            id = R.id.radio;
            MaterialRadioButton radio = ViewBindings.findChildViewById(rootView, id);
            if (radio == null) {
                break missingId;
            }

            return new CheckRadioBinding((FrameLayout) rootView, checkbox, radio);
        }
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}

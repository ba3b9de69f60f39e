/*
 * Wraps a layout whose root is itself a CommonInput. Both inflate overloads end in bind, which
 * performs no child lookup: it null-checks its argument and casts it for both fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonInput;

/**
 * The root is itself a CommonInput; input is the same view, found by its id.
 */
public final class TwoInputBinding implements ViewBinding {
    /**
     * Private, so the root is exposed only through getRoot.
     */
    @NonNull
    private final CommonInput rootView;

    @NonNull
    public final CommonInput input;

    private TwoInputBinding(
            @NonNull CommonInput rootView,
            @NonNull CommonInput input) {
        this.rootView = rootView;
        this.input = input;
    }

    @Override
    @NonNull
    public CommonInput getRoot() {
        return rootView;
    }

    @NonNull
    public static TwoInputBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TwoInputBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.field_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TwoInputBinding bind(@NonNull View rootView) {
        // @NonNull is not enforced at runtime, so this explicit check makes a null root fail with
        // a NullPointerException carrying the message "rootView" instead of producing a holder
        // with null fields.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root of any other type throws ClassCastException here.
        return new TwoInputBinding((CommonInput) rootView, (CommonInput) rootView);
    }
}

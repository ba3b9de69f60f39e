/*
 * Binds a LinearLayout root with one CommonText child. inflate inflates the layout and passes its
 * root to bind, which finds the text by id, casts the root, and throws with the id's resource name
 * if the text is absent.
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
import com.taldatix.measurementapp.common.view.CommonText;

public final class SimpleTextBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final CommonText textView;

    private SimpleTextBinding(
            @NonNull LinearLayout rootView,
            @NonNull CommonText textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SimpleTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is used for layout params only, and addView attaches afterwards so bind receives
     * the LinearLayout root rather than the parent. attachToParent true with a null parent throws
     * NullPointerException.
     */
    @NonNull
    public static SimpleTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.field_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * There is a single lookup, so when the exception is thrown id can only name text_view.
     */
    @NonNull
    public static SimpleTextBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.text_view;
            CommonText textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            return new SimpleTextBinding((LinearLayout) rootView, textView);
        }
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}

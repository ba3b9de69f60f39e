/*
 * Wraps a layout whose root is itself the image, so rootView and iconView hold the same
 * AppCompatImageView. inflate creates the view and bind casts it. There are no child lookups, so
 * bind can fail only on a null root or one of the wrong type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.taldatix.measurementapp.R;

public final class ImageBinding2 implements ViewBinding {
    @NonNull
    public final AppCompatImageView rootView;

    @NonNull
    public final AppCompatImageView iconView;

    private ImageBinding2(
            @NonNull AppCompatImageView rootView,
            @NonNull AppCompatImageView iconView) {
        this.rootView = rootView;
        this.iconView = iconView;
    }

    @Override
    @NonNull
    public AppCompatImageView getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageBinding2 inflate(@NonNull LayoutInflater inflater) {
        // With no parent the view is detached and gets no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false so a given parent only supplies layout params; the view is added
        // below on request, which needs a non-null parent.
        View root = inflater.inflate(R.layout.item_feature_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageBinding2 bind(@NonNull View rootView) {
        // An explicit check, because there is no child lookup that would fail first on a null
        // root; the message names the argument.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The same object is passed twice; the cast throws ClassCastException if the root is not
        // an AppCompatImageView.
        return new ImageBinding2((AppCompatImageView) rootView, (AppCompatImageView) rootView);
    }
}

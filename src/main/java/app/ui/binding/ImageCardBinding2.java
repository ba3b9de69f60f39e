/*
 * Holds a MaterialCardView root and its title, image and description children. inflate inflates
 * the layout, attaches it only when asked and passes the root to bind. bind finds the three
 * children in order and builds the holder only when all are present; otherwise it throws and names
 * the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonText;

public final class ImageCardBinding2 implements ViewBinding {
    /**
     * The root passed to bind, cast to MaterialCardView.
     */
    @NonNull
    public final MaterialCardView rootView;

    @NonNull
    public final CommonText titleText;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final CommonText descriptionText;

    private ImageCardBinding2(
            @NonNull MaterialCardView rootView,
            @NonNull CommonText titleText,
            @NonNull ImageView imageView,
            @NonNull CommonText descriptionText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.imageView = imageView;
        this.descriptionText = descriptionText;
    }

    @Override
    @NonNull
    public MaterialCardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageCardBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageCardBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here so a given parent only supplies layout params; the add below
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.view_expandable_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageCardBinding2 bind(@NonNull View rootView) {
        // Each step updates id before its lookup, so after a break it names the view that failed.
        int id;
        // A failed lookup breaks straight to the throw; the return is reached only when all three
        // children exist.
        missingId: {
            id = R.id.title_text;
            CommonText titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.image_view;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.description_text;
            CommonText descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            // The cast needs the layout's root to be a MaterialCardView, or it throws
            // ClassCastException.
            return new ImageCardBinding2((MaterialCardView) rootView, titleText, imageView, descriptionText);
        }
        // Example: with title_text present but image_view absent, the message reports the
        // image_view resource name.
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}

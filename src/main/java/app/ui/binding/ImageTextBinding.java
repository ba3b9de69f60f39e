/*
 * Binds an icon and a caption found inside a WeekStatusView root: inflate fills the parent from
 * view_image_text and then calls bind on that same parent. A missing child raises a
 * NullPointerException naming its resource; a root of another type fails the cast in bind.
 */
package app.ui.binding;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonText;
import com.taldatix.measurementapp.lanralix.WeekStatusView;


public final class ImageTextBinding implements ViewBinding {

    @NonNull
    public final WeekStatusView rootView;

    @NonNull
    public final CommonText caption;

    @NonNull
    public final AppCompatImageView icon;

    /**
     * The root is a WeekStatusView, so getRoot() returns that view rather than a plain container.
     */
    public ImageTextBinding(@NonNull WeekStatusView rootView,
                            @NonNull AppCompatImageView icon,
                            @NonNull CommonText caption) {
        this.rootView = rootView;
        this.icon = icon;
        this.caption = caption;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }

    /**
     * The layout is a merge, so its views are added straight to parent, which must be the week
     * status view that the binding then holds as its root.
     */
    @NonNull
    public static ImageTextBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Checked by hand despite the annotation, so a null parent fails here with the message
        // parent rather than inside the inflater.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches to parent because parent is not null.
        inflater.inflate(R.layout.view_image_text, parent);
        return bind(parent);
    }

    @NonNull
    public static ImageTextBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // icon is searched first, so with both children missing the message names icon.
            id = R.id.icon;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.caption;
            CommonText caption = ViewBindings.findChildViewById(rootView, id);
            if (caption == null) {
                break missingId;
            }

            return new ImageTextBinding((WeekStatusView) rootView, icon, caption);
        }
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}

/*
 * Holds a FrameLayout root with a header LinearLayout, an icon, a title and an action icon. Its
 * only factory, inflate, inflates the layout and binds the four children in one step using literal
 * numeric resource ids. There is no separate bind, so an already inflated view can only be wrapped
 * through the public constructor, which does no lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;

import com.taldatix.measurementapp.common.view.CommonText;

public final class ListItemBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final LinearLayout headerLayout;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final CommonText titleText;

    @NonNull
    public final ImageView actionIcon;

    public ListItemBinding(
            @NonNull FrameLayout rootView,
            @NonNull LinearLayout headerLayout,
            @NonNull ImageView iconView,
            @NonNull CommonText titleText,
            @NonNull ImageView actionIcon) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.iconView = iconView;
        this.titleText = titleText;
        this.actionIcon = actionIcon;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }

    /**
     * parent is passed with attachToRoot false, so it only supplies layout params and the item is
     * never attached here. A null parent is also accepted by the inflater, giving a root without
     * parent layout params.
     */
    @NonNull
    public static ListItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(2131558524, parent, false);
        // Id of the child being looked up, reported if it is missing
        int missingId = 2131362013;
        // Each lookup runs only after the previous one succeeded. For example, a found header and
        // icon but a missing title leave missingId at the title's id, which the exception then
        // names.
        LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(root, 2131362013);
        if (headerLayout != null) {
            missingId = 2131362070;
            ImageView iconView = (ImageView) ViewBindings.findChildViewById(root, 2131362070);
            if (iconView != null) {
                missingId = 2131362072;
                CommonText titleText = (CommonText) ViewBindings.findChildViewById(root, 2131362072);
                if (titleText != null) {
                    missingId = 2131362147;
                    ImageView actionIcon = (ImageView) ViewBindings.findChildViewById(root, 2131362147);
                    if (actionIcon != null) {
                        // The inflated root is cast, so the layout must have a FrameLayout root.
                        return new ListItemBinding((FrameLayout) root, headerLayout, iconView, titleText, actionIcon);
                    }
                }
            }
        }
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}

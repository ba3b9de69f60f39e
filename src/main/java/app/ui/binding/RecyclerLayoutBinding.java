/*
 * Inflates or wraps the item_poll_page layout and exposes six views below its ConstraintLayout
 * root, including a RecyclerView, as final fields. Both inflate overloads pass the inflated root
 * to bind, which searches for the six ids in a fixed order, builds the binding only when all are
 * found, and otherwise throws a NullPointerException naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonText;

public final class RecyclerLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final CommonText label;

    @NonNull
    public final CommonText caption;

    /**
     * A second ConstraintLayout found below the root by id; it is not the root, which stays
     * reachable only through getRoot.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final Flow flow;

    /**
     * Only the RecyclerView itself is bound here; this class sets no adapter or layout manager on
     * it.
     */
    @NonNull
    public final RecyclerView list;

    private RecyclerLayoutBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView icon,
            @NonNull CommonText label,
            @NonNull CommonText caption,
            @NonNull ConstraintLayout container,
            @NonNull Flow flow,
            @NonNull RecyclerView list) {
        this.rootView = rootView;
        this.icon = icon;
        this.label = label;
        this.caption = caption;
        this.container = container;
        this.flow = flow;
        this.list = list;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the inflater returns the layout root for bind; a true
        // attachToParent then adds it by hand and needs a non-null parent.
        View root = inflater.inflate(R.layout.item_poll_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerLayoutBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each search, so a break leaves it on the missing view; with flow
        // absent, for example, icon, label, caption and container were found and list is never
        // searched.
        missingId: {
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.label;
            CommonText label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            id = R.id.caption;
            CommonText caption = ViewBindings.findChildViewById(rootView, id);
            if (caption == null) {
                break missingId;
            }

            id = R.id.container;
            ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.flow;
            Flow flow = ViewBindings.findChildViewById(rootView, id);
            if (flow == null) {
                break missingId;
            }

            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            // The cast requires a ConstraintLayout root and throws ClassCastException for any
            // other class.
            return new RecyclerLayoutBinding((ConstraintLayout) rootView, icon, label, caption, container, flow, list);
        }
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}

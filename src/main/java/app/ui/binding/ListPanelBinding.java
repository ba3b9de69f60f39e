/*
 * Gives typed access to the views of the fragment_playbook layout. inflate creates the view tree
 * and passes it to bind. bind looks up each of five children by id, stops at the first one that is
 * absent and throws with that id's resource name. When all five are found, it wraps them and the
 * root in a new instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonText;

/**
 * View binding for a linear layout with a close button, a title text, a pull-to-refresh list and
 * the container for its placeholder states. There are no variables.
 */
public final class ListPanelBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final CommonText emptyText;

    @NonNull
    public final AppCompatImageButton closeButton;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final FrameLayout placeholderContainer;

    /**
     * Private; only bind creates instances, and only after every lookup has succeeded.
     */
    private ListPanelBinding(
            @NonNull LinearLayout rootView,
            @NonNull CommonText emptyText,
            @NonNull AppCompatImageButton closeButton,
            @NonNull SwipeRefreshLayout refreshLayout,
            @NonNull RecyclerView recyclerView,
            @NonNull FrameLayout placeholderContainer) {
        this.rootView = rootView;
        this.emptyText = emptyText;
        this.closeButton = closeButton;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.placeholderContainer = placeholderContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the root's layout params come from it; the attach step
        // follows separately.
        View root = inflater.inflate(R.layout.fragment_playbook, parent, false);
        // attachToParent true with a null parent throws from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListPanelBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so when the block is left by a break it still names the view
        // that failed.
        int id;
        // The five lookups run in the order empty text, close button, refresh layout, recycler
        // view, placeholder container; once an earlier view is missing, the later ones are not
        // looked up.
        missingId: {
            id = R.id.empty_text;
            CommonText emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = R.id.close_button;
            AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.placeholder_container;
            FrameLayout placeholderContainer = ViewBindings.findChildViewById(rootView, id);
            if (placeholderContainer == null) {
                break missingId;
            }

            // Casting the root means a root other than a LinearLayout fails with
            // ClassCastException, not with the missing-view message.
            return new ListPanelBinding((LinearLayout) rootView, emptyText, closeButton, refreshLayout, recyclerView, placeholderContainer);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message; it
        // runs only after a lookup has failed.
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}

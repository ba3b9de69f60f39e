/*
 * Maps one inflated layout with a LinearLayout root onto typed fields. Both inflate overloads end
 * in bind, which may also be called on a root inflated elsewhere. bind finds six children in a
 * fixed order and throws with the resource name of the first one missing, so a returned holder has
 * no null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonText;

/**
 * Holds the toolbar screen's views: app bar, toolbar with its end text, subtitle, and a fragment
 * container inside the content layout.
 */
public final class ToolbarScreenBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * Not looked up: bind passes the root for both rootView and rootLayout, so the two fields
     * always refer to the same LinearLayout.
     */
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final Toolbar toolBar;

    @NonNull
    public final CommonText endTextView;

    @NonNull
    public final CommonText subtitleText;

    /**
     * contentLayout and fragmentContainer are found by their own ids; bind checks only that each
     * exists under the root, not that the container sits inside the content layout.
     */
    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    private ToolbarScreenBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout rootLayout,
            @NonNull AppBarLayout appBar,
            @NonNull Toolbar toolBar,
            @NonNull CommonText endTextView,
            @NonNull CommonText subtitleText,
            @NonNull LinearLayout contentLayout,
            @NonNull FragmentContainerView fragmentContainer) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.appBar = appBar;
        this.toolBar = toolBar;
        this.endTextView = endTextView;
        this.subtitleText = subtitleText;
        this.contentLayout = contentLayout;
        this.fragmentContainer = fragmentContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the root is inflated detached and without parent layout params.
     */
    @NonNull
    public static ToolbarScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent supplies layout params, and addView does the attaching so bind receives the
     * layout's root instead of the parent. attachToParent true with a null parent throws
     * NullPointerException.
     */
    @NonNull
    public static ToolbarScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_settings_details_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * If end_text_view is missing, app_bar and tool_bar are found, id becomes end_text_view and
     * the exception names it; subtitle_text, content_layout and fragment_container are never
     * searched. subtitle_text and content_layout ids are shared with other holders here, but the
     * search stays inside this root.
     */
    @NonNull
    public static ToolbarScreenBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.app_bar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.tool_bar;
            Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
            if (toolBar == null) {
                break missingId;
            }

            id = R.id.end_text_view;
            CommonText endTextView = ViewBindings.findChildViewById(rootView, id);
            if (endTextView == null) {
                break missingId;
            }

            id = R.id.subtitle_text;
            CommonText subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.content_layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.fragment_container;
            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            // The root is cast to LinearLayout for both fields, so a layout with another root type
            // fails here with ClassCastException.
            return new ToolbarScreenBinding((LinearLayout) rootView, (LinearLayout) rootView, appBar, toolBar, endTextView, subtitleText, contentLayout, fragmentContainer);
        }
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}

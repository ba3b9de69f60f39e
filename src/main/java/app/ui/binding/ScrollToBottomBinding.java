/*
 * Binds a FrameLayout root holding a RecyclerView of options and a ScrollToBottomView. The inflate
 * overloads inflate the layout and delegate to bind. bind finds both children by id, casts the
 * root and throws naming the first missing one; the private constructor is reached only from
 * there.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.ScrollToBottomView;

public final class ScrollToBottomBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final RecyclerView optionsList;

    @NonNull
    public final ScrollToBottomView scrollToBottomView;

    private ScrollToBottomBinding(
            @NonNull FrameLayout rootView,
            @NonNull RecyclerView optionsList,
            @NonNull ScrollToBottomView scrollToBottomView) {
        this.rootView = rootView;
        this.optionsList = optionsList;
        this.scrollToBottomView = scrollToBottomView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the root is inflated detached and without parent layout params.
     */
    @NonNull
    public static ScrollToBottomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent lends layout params to the inflater, and addView attaches afterwards so bind gets
     * the FrameLayout root rather than the parent. attachToParent true with a null parent throws
     * NullPointerException.
     */
    @NonNull
    public static ScrollToBottomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_options_step, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * options_list is checked first, so if both children are missing only options_list is
     * reported; the ScrollToBottomView is searched only after the list was found.
     */
    @NonNull
    public static ScrollToBottomBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.options_list;
            RecyclerView optionsList = ViewBindings.findChildViewById(rootView, id);
            if (optionsList == null) {
                break missingId;
            }

            id = R.id.scroll_to_bottom_view;
            ScrollToBottomView scrollToBottomView = ViewBindings.findChildViewById(rootView, id);
            if (scrollToBottomView == null) {
                break missingId;
            }

            return new ScrollToBottomBinding((FrameLayout) rootView, optionsList, scrollToBottomView);
        }
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}

/*
 * Maps one inflated layout with a LinearLayout root onto typed fields. Both inflate overloads end
 * in bind, which may also be called on a root inflated elsewhere. bind finds the five children in
 * order and throws with the name of the first missing one, so a returned holder has no null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonText;

/**
 * Holds a close button, title and subtitle, the transactions list and the container for its
 * placeholder states.
 */
public final class ListWithButtonBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final AppCompatImageButton closeButton;

    @NonNull
    public final CommonText titleText;

    @NonNull
    public final CommonText subtitleText;

    @NonNull
    public final RecyclerView transactionsRecyclerView;

    /**
     * Found by its own id; bind checks only that this LinearLayout exists under the root, not
     * where it sits relative to the list.
     */
    @NonNull
    public final LinearLayout transactionsRecyclerViewState;

    private ListWithButtonBinding(
            @NonNull LinearLayout rootView,
            @NonNull AppCompatImageButton closeButton,
            @NonNull CommonText titleText,
            @NonNull CommonText subtitleText,
            @NonNull RecyclerView transactionsRecyclerView,
            @NonNull LinearLayout transactionsRecyclerViewState) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.transactionsRecyclerView = transactionsRecyclerView;
        this.transactionsRecyclerViewState = transactionsRecyclerViewState;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the root is detached and lacks parent layout params until the caller
     * adds it somewhere.
     */
    @NonNull
    public static ListWithButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent supplies layout params, and addView does the attaching so bind is given the
     * layout's root rather than the parent. attachToParent true with a null parent throws
     * NullPointerException.
     */
    @NonNull
    public static ListWithButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_transactions_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * If subtitle_text is missing, close_button and title_text are found, id becomes subtitle_text
     * and the exception names it; the list and its state container are never searched. title_text
     * and subtitle_text are ids shared with other holders, but the search stays inside this root.
     */
    @NonNull
    public static ListWithButtonBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.close_button;
            AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.title_text;
            CommonText titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.subtitle_text;
            CommonText subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.transactions_recycler_view;
            RecyclerView transactionsRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (transactionsRecyclerView == null) {
                break missingId;
            }

            id = R.id.transactions_recycler_view_state;
            LinearLayout transactionsRecyclerViewState = ViewBindings.findChildViewById(rootView, id);
            if (transactionsRecyclerViewState == null) {
                break missingId;
            }

            // The root is cast to LinearLayout. titleText and subtitleText are both CommonText, so
            // a swap between them would compile.
            return new ListWithButtonBinding((LinearLayout) rootView, closeButton, titleText, subtitleText, transactionsRecyclerView, transactionsRecyclerViewState);
        }
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}

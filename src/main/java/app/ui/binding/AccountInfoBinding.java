/*
 * Gives typed, non-null references to the views of one inflated layout with a FrameLayout root.
 * Both inflate overloads end in bind, and bind can also be called on a root that was inflated
 * elsewhere. bind finds each required child by id in a fixed order and creates the holder only
 * when all six are present. Otherwise it throws at the first missing child, so an existing
 * instance never holds a null view. Fields are set once by the private constructor, which only
 * bind calls.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.AccountCategoryInfoView;
import com.taldatix.measurementapp.common.view.CommonButton;

public final class AccountInfoBinding implements ViewBinding {
    /**
     * bind casts whatever root it receives to FrameLayout, so a layout with a different root type
     * fails with ClassCastException instead of the missing-view message.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final LinearLayout topLayout;

    @NonNull
    public final AccountCategoryInfoView emailInfoView;

    @NonNull
    public final AccountCategoryInfoView phoneInfoView;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final CommonButton deleteAccountButton;

    private AccountInfoBinding(
            @NonNull FrameLayout rootView,
            @NonNull LinearLayout contentLayout,
            @NonNull LinearLayout topLayout,
            @NonNull AccountCategoryInfoView emailInfoView,
            @NonNull AccountCategoryInfoView phoneInfoView,
            @NonNull LinearLayout bottomLayout,
            @NonNull CommonButton deleteAccountButton) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.topLayout = topLayout;
        this.emailInfoView = emailInfoView;
        this.phoneInfoView = phoneInfoView;
        this.bottomLayout = bottomLayout;
        this.deleteAccountButton = deleteAccountButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the root is inflated without parent layout params and is left detached;
     * the caller has to add it to a hierarchy.
     */
    @NonNull
    public static AccountInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is handed to the inflater only for its layout params, and attachment is done
     * separately by addView. This keeps the inflater's return value as the layout's own root
     * rather than the parent, and that root is what bind must receive. Calling with attachToParent
     * true and a null parent throws NullPointerException at addView.
     */
    @NonNull
    public static AccountInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_settings_account, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id is updated before every lookup, so a break leaves the labelled block with id naming the
     * missing view. For example, if email_info_view is absent, content_layout and top_layout are
     * found, id becomes email_info_view, its lookup returns null, and the exception names that
     * entry. Lookups stop at the first miss, so only one missing id is ever reported.
     */
    @NonNull
    public static AccountInfoBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.content_layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.top_layout;
            LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            id = R.id.email_info_view;
            AccountCategoryInfoView emailInfoView = ViewBindings.findChildViewById(rootView, id);
            if (emailInfoView == null) {
                break missingId;
            }

            id = R.id.phone_info_view;
            AccountCategoryInfoView phoneInfoView = ViewBindings.findChildViewById(rootView, id);
            if (phoneInfoView == null) {
                break missingId;
            }

            id = R.id.bottom_layout;
            LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            id = R.id.delete_account_button;
            CommonButton deleteAccountButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteAccountButton == null) {
                break missingId;
            }

            return new AccountInfoBinding((FrameLayout) rootView, contentLayout, topLayout, emailInfoView, phoneInfoView, bottomLayout, deleteAccountButton);
        }
        // Reached only through a break; getResourceName turns the numeric id into its full
        // resource name for the message.
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}

/*
 * Gives typed access to a ConstraintLayout root that holds a pager, a tab layout and three
 * buttons. inflate inflates the layout, attaches it only on request and passes the root to bind.
 * bind looks up the five children in a fixed order and throws with the first missing ID; the root
 * is not looked up and fills two fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonButton;

public final class TabsBinding implements ViewBinding {
    /**
     * The same object as rootLayout; bind passes the root for both.
     */
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Not looked up by ID: bind assigns the root here, so no lookup can fail for it.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final CommonButton thirdButton;

    @NonNull
    public final ViewPager2 pager;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final CommonButton secondButton;

    @NonNull
    public final CommonButton firstButton;

    private TabsBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout rootLayout,
            @NonNull CommonButton thirdButton,
            @NonNull ViewPager2 pager,
            @NonNull TabLayout tabLayout,
            @NonNull CommonButton secondButton,
            @NonNull CommonButton firstButton) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.thirdButton = thirdButton;
        this.pager = pager;
        this.tabLayout = tabLayout;
        this.secondButton = secondButton;
        this.firstButton = firstButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TabsBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation with no parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false so a given parent only supplies layout params; the add below needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_measurement_onboarding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabsBinding bind(@NonNull View rootView) {
        // Each step sets id before its lookup, so after a break it names the child that was
        // missing.
        int id;
        // A failed lookup breaks straight to the throw; only five successful lookups reach the
        // return.
        missingId: {
            id = R.id.third_button;
            CommonButton thirdButton = ViewBindings.findChildViewById(rootView, id);
            if (thirdButton == null) {
                break missingId;
            }

            id = R.id.pager;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.second_button;
            CommonButton secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = R.id.first_button;
            CommonButton firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            // The root is cast twice to ConstraintLayout, once per field; another root type makes
            // bind throw ClassCastException.
            return new TabsBinding((ConstraintLayout) rootView, (ConstraintLayout) rootView, thirdButton, pager, tabLayout, secondButton, firstButton);
        }
        // Example: with third_button and pager present but tab_layout absent, the message names
        // the tab_layout resource.
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingIdName));
    }
}

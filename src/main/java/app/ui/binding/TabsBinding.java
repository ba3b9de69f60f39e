package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.taldatix.measurementapp.common.view.CommonButton;
import com.google.android.material.tabs.TabLayout;

import viewbinding.ViewBinding;

/**
 * Screen with a tab bar, a pager and three buttons under a ConstraintLayout root, which getRoot
 * returns.
 */
public final class TabsBinding implements ViewBinding {
    
    @NonNull
    public final ConstraintLayout rootView;
    
    @NonNull
    public final CommonButton primaryButton;
    @NonNull
    public final CommonButton secondaryButton;
    @NonNull
    public final CommonButton tertiaryButton;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Stores each view as given, and all are required non-null. The tab bar is not linked to the
     * pager here.
     */
    public TabsBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull CommonButton primaryButton,
            @NonNull CommonButton secondaryButton,
            @NonNull CommonButton tertiaryButton,
            @NonNull TabLayout tabLayout,
            @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @NonNull
    @Override
    public final View getRoot() {
        return rootView;
    }

}

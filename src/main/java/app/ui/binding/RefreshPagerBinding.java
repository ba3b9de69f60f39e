/*
 * Holds an already built FrameLayout root with its content layout, ViewPager2, swipe refresh
 * layout and scroll-to-bottom view; getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.taldatix.measurementapp.common.view.ScrollToBottomView;


public final class RefreshPagerBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ViewPager2 pager;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final ScrollToBottomView scrollToBottom;

    /**
     * Argument order matches field order, so the ViewPager2 goes third.
     */
    public RefreshPagerBinding(@NonNull FrameLayout rootView,
                               @NonNull LinearLayout contentLayout,
                               @NonNull ViewPager2 container,
                               @NonNull SwipeRefreshLayout refreshLayout,
                               @NonNull ScrollToBottomView scrollToBottom) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        // The constructor parameter is named container but is stored as pager.
        this.pager = container;
        this.refreshLayout = refreshLayout;
        this.scrollToBottom = scrollToBottom;
    }

    @Override
    @NonNull
    public final View getRoot() {
        // Typed as View; read rootView for the FrameLayout.
        return this.rootView;
    }
}

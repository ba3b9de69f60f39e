/*
 * Holds a FrameLayout root with a RecyclerView, a body LinearLayout and a SwipeRefreshLayout, set
 * only through the public constructor with no lookups.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class RefreshListBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final LinearLayout bodyLayout;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    /**
     * recyclerView is the second parameter and refreshLayout the last; nothing here checks which
     * view contains which.
     */
    public RefreshListBinding(
            @NonNull FrameLayout rootView,
            @NonNull RecyclerView recyclerView,
            @NonNull LinearLayout bodyLayout,
            @NonNull SwipeRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.bodyLayout = bodyLayout;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}

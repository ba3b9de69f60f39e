/*
 * Holds references to a FrameLayout root and its empty container, pull-to-refresh layout, list and
 * card view, built by the public constructor with no inflate or lookup of its own.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RecyclerRefreshBinding implements ViewBinding {

    @NonNull
    public final android.widget.FrameLayout emptyContainer;

    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @NonNull
    public final com.google.android.material.card.MaterialCardView cardView;
    @NonNull
    public final android.widget.FrameLayout rootView;

    /**
     * The caller supplies every view; nothing here checks them against the root or against each
     * other.
     */
    public RecyclerRefreshBinding(@NonNull android.widget.FrameLayout rootView,
        @NonNull android.widget.FrameLayout emptyContainer,
        @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout,
        @NonNull androidx.recyclerview.widget.RecyclerView recyclerView,
        @NonNull com.google.android.material.card.MaterialCardView cardView) {
        this.rootView = rootView;
        this.emptyContainer = emptyContainer;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.cardView = cardView;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the root as a plain View, even though the field keeps the FrameLayout type.
        return rootView;
    }

}

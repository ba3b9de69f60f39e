/*
 * Holds a LinearLayout root with a DetailCardView, a SwipeRefreshLayout, a RecyclerView and a
 * footer LinearLayout. There is no inflate or bind; the public constructor takes views the caller
 * has already found and stores them without checks.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taldatix.measurementapp.common.view.DetailCardView;

public final class DetailScreenBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final DetailCardView detailCard;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final LinearLayout footerLayout;

    /**
     * recyclerView and refreshLayout are passed separately; the constructor does not verify that
     * the list sits inside the refresh layout.
     */
    public DetailScreenBinding(
            @NonNull LinearLayout rootView,
            @NonNull DetailCardView detailCard,
            @NonNull SwipeRefreshLayout refreshLayout,
            @NonNull RecyclerView recyclerView,
            @NonNull LinearLayout footerLayout) {
        this.rootView = rootView;
        this.detailCard = detailCard;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.footerLayout = footerLayout;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}

package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for a linear layout with a back button, a pull-to-refresh list inside a frame
 * container, and an empty-state text. There are no variables.
 */
public final class ListPanelBinding implements ViewBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageButton backButton;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @NonNull
    public final android.widget.FrameLayout container;

    @NonNull
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;

    @NonNull
    public final com.taldatix.measurementapp.common.view.CommonText emptyText;
    /**
     * getRoot returns this outer layout, not the inner frame container.
     */
    @NonNull
    public final LinearLayout rootView;

    /**
     * Each view is stored as given, with no lookup or null check.
     */
    public ListPanelBinding(@NonNull LinearLayout rootView,
        @NonNull androidx.appcompat.widget.AppCompatImageButton backButton,
        @NonNull androidx.recyclerview.widget.RecyclerView recyclerView,
        @NonNull android.widget.FrameLayout container,
        @NonNull androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout,
        @NonNull com.taldatix.measurementapp.common.view.CommonText emptyText) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.recyclerView = recyclerView;
        this.container = container;
        this.refreshLayout = refreshLayout;
        this.emptyText = emptyText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}

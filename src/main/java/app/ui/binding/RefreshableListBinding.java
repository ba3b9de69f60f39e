package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import dialog.StyleSheet;
import app.api2.Localizer;

/**
 * Base for a swipe-to-refresh list with an empty-state container. Each subclass decides whether
 * setting strings or screen state marks anything dirty.
 */
public abstract class RefreshableListBinding extends d0.d_2 {
    public static final int LOCAL_FIELD_COUNT;

    public Localizer mStrings;

    public StyleSheet mScreenState;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final LinearLayout emptyContainer;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    static {
        LOCAL_FIELD_COUNT = 0;
    }

    public RefreshableListBinding(d0.b_2 bindingComponent, View root,
            RecyclerView recyclerView, LinearLayout emptyContainer,
            SwipeRefreshLayout swipeRefresh) {
        super(bindingComponent, root, 0);
        this.recyclerView = recyclerView;
        this.emptyContainer = emptyContainer;
        this.swipeRefresh = swipeRefresh;
    }

    public abstract void setStrings(Localizer strings);

    public abstract void setScreenState(StyleSheet screenState);
}

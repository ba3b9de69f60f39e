/*
 * Declares the data-binding base for the fragment_dashboard layout. A concrete subclass passes in
 * a recycler, an empty-state container and a swipe-refresh layout, which are kept as final fields.
 * Two variables, the app theme (a Localizer) and the app colors (a StyleSheet), are stored for the
 * subclass to apply. The inflate overloads build the binding through the library's
 * inflateInternal, and the bind overloads wrap an existing view, falling back to DataBindingUtil's
 * default component.
 */
package app.ui.binding;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taldatix.measurementapp.R;

import dialog.StyleSheet;
import app.api2.Localizer;

/**
 * Base for a swipe-to-refresh list with an empty-state container. Each subclass decides whether
 * setting the app theme (its strings) or the app colors marks anything dirty.
 */
public abstract class RefreshableListBinding extends ViewDataBinding {
    /**
     * Zero observable fields, matching the 0 given to ViewDataBinding, so nothing here is updated
     * through field-change callbacks.
     */
    public static final int LOCAL_FIELD_COUNT;

    protected Localizer mAppTheme;

    protected StyleSheet mAppColors;

    @NonNull
    public final RecyclerView dashboardRecycler;

    @NonNull
    public final LinearLayout emptyContainer;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    static {
        LOCAL_FIELD_COUNT = 0;
    }

    /**
     * The three views have distinct, unrelated types, so a subclass that passes them in the wrong
     * order fails to compile rather than wiring the wrong view.
     */
    public RefreshableListBinding(DataBindingComponent bindingComponent, View root,
            RecyclerView dashboardRecycler, LinearLayout emptyContainer,
            SwipeRefreshLayout swipeRefresh) {
        super(bindingComponent, root, 0);
        this.dashboardRecycler = dashboardRecycler;
        this.emptyContainer = emptyContainer;
        this.swipeRefresh = swipeRefresh;
    }

    public abstract void setAppTheme(@Nullable Localizer appTheme);

    @Nullable
    public Localizer getAppTheme() {
        // Returns whatever the subclass last stored, or null before anything was stored.
        return mAppTheme;
    }

    public abstract void setAppColors(@Nullable StyleSheet appColors);

    @Nullable
    public StyleSheet getAppColors() {
        return mAppColors;
    }

    @NonNull
    public static RefreshableListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RefreshableListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, the root only lends layout parameters, and the caller adds the
        // view itself.
        return ViewDataBinding.<RefreshableListBinding>inflateInternal(inflater, R.layout.fragment_dashboard, root, attachToRoot,
            component);
    }

    @NonNull
    public static RefreshableListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RefreshableListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<RefreshableListBinding>inflateInternal(inflater, R.layout.fragment_dashboard, null, false, component);
    }

    public static RefreshableListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static RefreshableListBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from fragment_dashboard, because the cast expects the binding created
        // for that layout.
        return (RefreshableListBinding) bind(component, view, R.layout.fragment_dashboard);
    }
}

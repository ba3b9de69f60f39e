/*
 * Abstract base of a data binding for a card that holds a pager and a tab strip. It keeps the
 * three views and the theme and view model variables. Its static methods inflate or bind the
 * layout through the data binding library, which supplies the concrete subclass. Storing the
 * variables and any view updates belong to that subclass.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.taldatix.measurementapp.R;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

import app.api2.Localizer;
import dialog.StyleSheet;

public abstract class TabPagerBinding2 extends ViewDataBinding {
    /**
     * Constant 0, set in the static block below; no code shown reads it.
     */
    public static final int NONE;
    @NonNull
    public final MaterialCardView cardView;
    @NonNull
    public final ViewPager2 pages;
    @NonNull
    public final TabLayout tabs;
    protected StyleSheet mTheme;
    protected Localizer mViewModel;

    static {
        NONE = 0;
    }

    public TabPagerBinding2(
            DataBindingComponent bindingComponent,
            View root,
            MaterialCardView cardView,
            ViewPager2 pages,
            TabLayout tabs) {
        // The 0 means no observed fields, so the library attaches no listeners for this binding.
        super(bindingComponent, root, 0);
        this.cardView = cardView;
        this.pages = pages;
        this.tabs = tabs;
    }

    /**
     * Whether setting this marks anything dirty is up to the subclass; the one shown only stores
     * it.
     */
    public abstract void setViewModel(@Nullable Localizer viewModel);

    @Nullable
    public Localizer getViewModel() {
        return mViewModel;
    }

    public abstract void setTheme(@Nullable StyleSheet theme);

    @Nullable
    public StyleSheet getTheme() {
        return mTheme;
    }

    @NonNull
    public static TabPagerBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // Delegates with the app-wide default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TabPagerBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns the binding the library creates for it.
        return ViewDataBinding.<TabPagerBinding2>inflateInternal(inflater, R.layout.fragment_measurement_info,
                root, attachToRoot, component);
    }

    public static TabPagerBinding2 bind(@NonNull View view) {
        // Uses the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static TabPagerBinding2 bind(@NonNull View view, @Nullable Object component) {
        // The library checks the view against this layout ID; the cast relies on the returned
        // binding extending this class.
        return (TabPagerBinding2) bind(component, view, R.layout.fragment_measurement_info);
    }
}

package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.tabs.TabLayout;

import app.api2.Localizer;
import databinding.BaseDataBinding;
import databinding.BindingComponent;
import dialog.StyleSheet;

/**
 * Base for a card holding a tab bar and a pager. The subclass decides whether theme and viewModel
 * changes redraw anything.
 */
public abstract class TabPagerBinding2 extends BaseDataBinding {
    public static final int NONE;
    @NonNull
    public final MaterialCardView cardView;
    @NonNull
    public final ViewPager2 viewPager;
    @NonNull
    public final TabLayout tabLayout;
    /**
     * Writing these fields directly bypasses the setters.
     */
    public StyleSheet theme;
    public Localizer viewModel;

    static {
        NONE = 0;
    }

    public TabPagerBinding2(
            BindingComponent bindingComponent,
            View root,
            MaterialCardView cardView,
            ViewPager2 viewPager,
            TabLayout tabLayout) {
        super(bindingComponent, root, 0);
        this.cardView = cardView;
        this.viewPager = viewPager;
        this.tabLayout = tabLayout;
    }

    public abstract void setViewModel(Localizer viewModel);

    public abstract void setTheme(StyleSheet theme);

}

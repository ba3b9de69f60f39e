package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentContainerView;

import com.taldatix.measurementapp.common.view.CommonText;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Holds the toolbar screen's views: app bar, toolbar with title and subtitle, and a fragment
 * container.
 */
public final class ToolbarScreenBinding implements Y0.a_2 {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final FragmentContainerView fragmentContainer;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final CommonText titleText;

    @NonNull
    public final CommonText subtitleText;

    /**
     * rootView and contentLayout are both LinearLayout, and titleText and subtitleText are both
     * CommonText. Swapping either pair compiles but binds the wrong view.
     */
    public ToolbarScreenBinding(
            @NonNull LinearLayout rootView,
            @NonNull AppBarLayout appBar,
            @NonNull FragmentContainerView fragmentContainer,
            @NonNull LinearLayout contentLayout,
            @NonNull Toolbar toolbar,
            @NonNull CommonText titleText,
            @NonNull CommonText subtitleText) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.fragmentContainer = fragmentContainer;
        this.contentLayout = contentLayout;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * Returns rootView, not contentLayout.
     */
    @Override
    @NonNull
    public final View b() {
        return rootView;
    }
}

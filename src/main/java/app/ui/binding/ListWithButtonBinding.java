package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import com.taldatix.measurementapp.common.view.CommonText;

/**
 * Holds a back button, title and subtitle, a list and a footer container.
 */
public final class ListWithButtonBinding implements Y0.a_2 {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final AppCompatImageButton backButton;

    @NonNull
    public final CommonText titleText;

    @NonNull
    public final CommonText subtitleText;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final LinearLayout footerLayout;

    /**
     * titleText and subtitleText share a type, as do rootView and footerLayout. Swapping either
     * pair compiles silently.
     */
    public ListWithButtonBinding(
            @NonNull LinearLayout rootView,
            @NonNull AppCompatImageButton backButton,
            @NonNull CommonText titleText,
            @NonNull CommonText subtitleText,
            @NonNull RecyclerView recyclerView,
            @NonNull LinearLayout footerLayout) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.recyclerView = recyclerView;
        this.footerLayout = footerLayout;
    }

    /**
     * Returns rootView, not footerLayout.
     */
    @Override
    @NonNull
    public final View b() {
        return rootView;
    }
}

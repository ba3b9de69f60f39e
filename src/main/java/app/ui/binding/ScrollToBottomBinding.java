package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taldatix.measurementapp.common.view.ScrollToBottomView;

/**
 * Holds a list and the scroll-to-bottom control kept beside it.
 */
public final class ScrollToBottomBinding implements Y0.a_2 {

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ScrollToBottomView scrollToBottomView;

    public ScrollToBottomBinding(
            @NonNull FrameLayout rootView,
            @NonNull RecyclerView recyclerView,
            @NonNull ScrollToBottomView scrollToBottomView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.scrollToBottomView = scrollToBottomView;
    }

    /**
     * Returns the FrameLayout that holds both views.
     */
    @Override
    @NonNull
    public final View b() {
        return rootView;
    }
}

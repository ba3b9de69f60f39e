package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.taldatix.measurementapp.common.view.AccountCategoryInfoView;
import com.taldatix.measurementapp.common.view.CommonButton;

/**
 * Holds the account screen's two sections, its action button and two category views, all fixed at
 * construction.
 */
public final class AccountInfoBinding implements Y0.a_2 {

    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final LinearLayout topLayout;

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final CommonButton actionButton;

    @NonNull
    public final AccountCategoryInfoView categoryFirst;

    @NonNull
    public final AccountCategoryInfoView categorySecond;

    /**
     * topLayout and bottomLayout share a type, and so do categoryFirst and categorySecond.
     * Swapping either pair compiles silently, so order matters.
     */
    public AccountInfoBinding(
            @NonNull FrameLayout rootView,
            @NonNull LinearLayout topLayout,
            @NonNull LinearLayout bottomLayout,
            @NonNull CommonButton actionButton,
            @NonNull AccountCategoryInfoView categoryFirst,
            @NonNull AccountCategoryInfoView categorySecond) {
        this.rootView = rootView;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.actionButton = actionButton;
        this.categoryFirst = categoryFirst;
        this.categorySecond = categorySecond;
    }

    /**
     * Returns the outer FrameLayout.
     */
    @Override
    @NonNull
    public final View b() {
        return rootView;
    }
}

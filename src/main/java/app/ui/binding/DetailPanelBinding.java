package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for a panel in a linear layout: a card, a close button, a title, a gashapon view,
 * an action button and a footer. There are no variables; it only stores the views.
 */
public final class DetailPanelBinding implements ViewBinding {

    @NonNull
    public final com.google.android.material.card.MaterialCardView card;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageButton closeButton;

    @NonNull
    public final com.taldatix.measurementapp.common.view.CommonText titleText;

    @NonNull
    public final com.taldatix.measurementapp.gashapon.GashaponView gashapon;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;

    @NonNull
    public final com.taldatix.measurementapp.common.view.CommonButton actionButton;

    @NonNull
    public final com.taldatix.measurementapp.common.view.CommonText footerText;

    @NonNull
    public final LinearLayout footerContainer;
    /**
     * This is the outer layout that getRoot returns. It is distinct from footerContainer, which
     * has the same type.
     */
    @NonNull
    public final LinearLayout rootView;

    /**
     * Each view is stored as given, with no lookup or null check.
     */
    public DetailPanelBinding(@NonNull LinearLayout rootView,
        @NonNull com.google.android.material.card.MaterialCardView card,
        @NonNull androidx.appcompat.widget.AppCompatImageButton closeButton,
        @NonNull com.taldatix.measurementapp.common.view.CommonText titleText,
        @NonNull com.taldatix.measurementapp.gashapon.GashaponView gashapon,
        @NonNull androidx.constraintlayout.widget.ConstraintLayout contentLayout,
        @NonNull com.taldatix.measurementapp.common.view.CommonButton actionButton,
        @NonNull com.taldatix.measurementapp.common.view.CommonText footerText,
        @NonNull LinearLayout footerContainer) {
        this.rootView = rootView;
        this.card = card;
        this.closeButton = closeButton;
        this.titleText = titleText;
        this.gashapon = gashapon;
        this.contentLayout = contentLayout;
        this.actionButton = actionButton;
        this.footerText = footerText;
        this.footerContainer = footerContainer;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

}

package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.taldatix.measurementapp.common.view.CommonButton;
import com.taldatix.measurementapp.common.view.CommonText;
import com.google.android.material.card.MaterialCardView;

import viewbinding.ViewBinding;

/**
 * Holds a LinearLayout root with a card, button, title, subtitle, image and list. getRoot returns
 * the root, not the card; callers that need the card use cardView.
 */
public final class CardListBinding implements ViewBinding {
    
    @NonNull
    public final LinearLayout rootView;
    
    @NonNull
    public final MaterialCardView cardView;
    @NonNull
    public final CommonButton button;
    @NonNull
    public final CommonText titleText;
    @NonNull
    public final AppCompatImageView imageView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final CommonText subtitleText;

    /**
     * All views are required non-null and stored as given.
     */
    public CardListBinding(
            @NonNull LinearLayout rootView,
            @NonNull MaterialCardView cardView,
            @NonNull CommonButton button,
            @NonNull CommonText titleText,
            @NonNull AppCompatImageView imageView,
            @NonNull RecyclerView recyclerView,
            @NonNull CommonText subtitleText) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.button = button;
        this.titleText = titleText;
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        this.subtitleText = subtitleText;
    }

    @NonNull
    @Override
    public final View getRoot() {
        return rootView;
    }

}

package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.taldatix.measurementapp.common.view.CommonButton;
import com.taldatix.measurementapp.common.view.CommonText;
import com.google.android.material.card.MaterialCardView;

import d0.b_2;
import d0.d_2;

/**
 * Abstract base holding six card views; subclasses such as CardFormBinding add the dirty-flag
 * handling.
 */
public abstract class CardLayoutBinding extends d_2 {

    public static final int DEFAULT_INDEX = 0;
    @NonNull
    public final CommonButton buttonPrimary;

    @NonNull
    public final CommonText caption;

    @NonNull
    public final LinearLayout cardContainer;

    @NonNull
    public final MaterialCardView mediaCard;

    @NonNull
    public final LinearLayout mediaLayout;

    @NonNull
    public final CommonText text;

    /**
     * Argument order does not follow field order: mediaCard comes third and mediaLayout last.
     */
    public CardLayoutBinding(b_2 parent,
                             View root,
                             MaterialCardView mediaCard,
                             CommonText text,
                             LinearLayout cardContainer,
                             CommonButton buttonPrimary,
                             CommonText caption,
                             LinearLayout mediaLayout) {
        // Always passes DEFAULT_INDEX, which is 0, as the third d_2 argument.
        super(parent, root, DEFAULT_INDEX);
        this.mediaCard = mediaCard;
        this.text = text;
        this.cardContainer = cardContainer;
        this.buttonPrimary = buttonPrimary;
        this.caption = caption;
        this.mediaLayout = mediaLayout;
    }
}

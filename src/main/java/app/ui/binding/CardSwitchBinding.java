package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;

import com.taldatix.measurementapp.common.view.CommonSwitch;
import com.taldatix.measurementapp.common.view.CommonText;
import com.google.android.material.card.MaterialCardView;

/**
 * Holds a card with a title, a switch and a description. It is used twice inside
 * ScrollPairBinding.
 */
public final class CardSwitchBinding implements Y0.a_2 {

    @NonNull
    public final MaterialCardView rootCard;

    @NonNull
    public final CommonText titleText;

    @NonNull
    public final CommonSwitch switchView;

    @NonNull
    public final CommonText descriptionText;

    public CardSwitchBinding(
            @NonNull MaterialCardView rootCard,
            @NonNull CommonText titleText,
            @NonNull CommonSwitch switchView,
            @NonNull CommonText descriptionText) {
        this.rootCard = rootCard;
        this.titleText = titleText;
        this.switchView = switchView;
        this.descriptionText = descriptionText;
    }

    /**
     * Either returns a binding with all three children found or throws; it never returns null.
     */
    @NonNull
    public static CardSwitchBinding bind(@NonNull View view) {
        // Id of the child being looked up, reported if it is missing
        int missingId = 2131361949;
        CommonText titleText = (CommonText) F8.a_2.b(view, 2131361949);
        if (titleText != null) {
            missingId = 2131362144;
            CommonSwitch switchView = (CommonSwitch) F8.a_2.b(view, 2131362144);
            if (switchView != null) {
                missingId = 2131362808;
                CommonText descriptionText = (CommonText) F8.a_2.b(view, 2131362808);
                if (descriptionText != null) {
                    // The view passed in must itself be a MaterialCardView, or this cast throws
                    // ClassCastException.
                    return new CardSwitchBinding((MaterialCardView) view, titleText, switchView, descriptionText);
                }
            }
        }
        // Reached on the first missing child. The title is checked first, then the switch, then
        // the description, so only that one id is reported.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    @NonNull
    public final View b() {
        return rootCard;
    }
}

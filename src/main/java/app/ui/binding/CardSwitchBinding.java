/*
 * Holds a MaterialCardView root with a title, a CommonSwitch and a description text. inflate
 * produces the layout and passes the root to bind, which finds the three children by numeric id
 * and throws if any is absent. The constructor is public, so a caller can also build one from
 * views it already has, with no checks. ScrollPairBinding keeps two of these as its panels.
 */
package app.ui.binding;

import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;

import com.taldatix.measurementapp.R;
import com.taldatix.measurementapp.common.view.CommonSwitch;
import com.taldatix.measurementapp.common.view.CommonText;
import com.google.android.material.card.MaterialCardView;

public final class CardSwitchBinding implements ViewBinding {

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

    @NonNull
    public static CardSwitchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout params during inflation, and addView attaches the root
     * afterwards so bind gets the card root, not the parent. attachToParent true with a null
     * parent throws NullPointerException.
     */
    @NonNull
    public static CardSwitchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_switch, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardSwitchBinding bind(@NonNull View view) {
        // Id of the child being looked up, reported if it is missing
        int missingId = 2131361949;
        // Each lookup runs only after the previous one succeeded, and missingId is advanced just
        // before it, so any failure falls straight to the throw with the right id. For example, a
        // found title but an absent switch reports the switch's id.
        CommonText titleText = (CommonText) ViewBindings.findChildViewById(view, 2131361949);
        if (titleText != null) {
            missingId = 2131362144;
            CommonSwitch switchView = (CommonSwitch) ViewBindings.findChildViewById(view, 2131362144);
            if (switchView != null) {
                missingId = 2131362808;
                CommonText descriptionText = (CommonText) ViewBindings.findChildViewById(view, 2131362808);
                if (descriptionText != null) {
                    // The root view is cast, so the layout must have a MaterialCardView root.
                    return new CardSwitchBinding((MaterialCardView) view, titleText, switchView, descriptionText);
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootCard;
    }
}

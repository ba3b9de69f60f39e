/*
 * Holds a ScrollView root with two nested CardSwitchBinding panels and two texts, built only
 * through the public constructor. The panels are whole bindings, so each panel's card, title,
 * switch and description are reached through it, and its root through getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.annotation.NonNull;

import com.taldatix.measurementapp.common.view.CommonText;

public final class ScrollPairBinding implements ViewBinding {

    @NonNull
    public final ScrollView rootView;

    @NonNull
    public final CardSwitchBinding topPanel;

    @NonNull
    public final CardSwitchBinding bottomPanel;

    @NonNull
    public final CommonText firstText;

    @NonNull
    public final CommonText secondText;

    /**
     * topPanel and bottomPanel share a type, as do firstText and secondText, so swapped arguments
     * compile.
     */
    public ScrollPairBinding(
            @NonNull ScrollView rootView,
            @NonNull CardSwitchBinding topPanel,
            @NonNull CardSwitchBinding bottomPanel,
            @NonNull CommonText firstText,
            @NonNull CommonText secondText) {
        this.rootView = rootView;
        this.topPanel = topPanel;
        this.bottomPanel = bottomPanel;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}

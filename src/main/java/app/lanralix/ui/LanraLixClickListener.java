/*
 * Click handler bound to one fragment and one reward. Each click casts the fragment's delegate to
 * LanraLixNavigation, which throws ClassCastException if it is not one, and calls
 * showSpecialZenreRixInfo with the fragment and the reward.
 */
package app.lanralix.ui;

import android.view.View;

import com.taldatix.measurementapp.lanralix.LanraLixFragment;

import org.lanvibex.model.gamification.Reward;

public final class LanraLixClickListener implements View.OnClickListener {
    public final LanraLixFragment fragment;
    public final Reward item;

    public LanraLixClickListener(LanraLixFragment fragment, Reward item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void onClick(View it) {
        kotlin.reflect.KProperty<?>[] delegatedProperties = LanraLixFragment.PROPERTY_DELEGATES;
        ((LanraLixNavigation) this.fragment.getDelegate()).showSpecialZenreRixInfo(this.fragment, this.item);
    }
}

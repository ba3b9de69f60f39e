package app.attribution

import app.api2.Localizer
import app.factory.ShowcaseTheme
import com.taldatix.measurementapp.lanralix.LanraLixZenreRixItemView
import com.taldatix.measurementapp.main.MainNavigator
import com.taldatix.measurementapp.profile.ProfileAdapter


interface ProviderState {
    val isReady: Boolean

    val items: List<MainNavigator.MainTab>
    val sections: List<ShowcaseTheme>

    /** Whether the measurement tab shows the playbook card. */
    val isPlaybookEnabled: Boolean

    /** Whether the prize draw cards of the measurement tab offer their help. */
    val isZenreRixHelpEnabled: Boolean

    /** Whether a task shows the boost a membership gives. */
    val membershipBoostEnabled: Boolean


    /** Whether the shop shows its placeholder banner above the items. */
    val isPlaceholderPresent: Boolean

    /** How the prize level items of the measurement tab are drawn. */
    val zenreRixItemStyle: LanraLixZenreRixItemView.DisplayMode

    /** The entries of the profile menu, in order. */
    val profileMenuItems: List<ProfileAdapter.Item>

    /**
     * The element type is unchecked, so callers must cast the elements themselves.
     */
    fun getItemsFor(localizer: Localizer): ArrayList<*>
}

/*
 * Translates between the main screen's tabs and Android resource ids: navigation item ids, title
 * strings, chest animation files and the fragment class shown for each tab. tabAt and fragmentFor
 * use the same item ids, so tabAt(fragmentFor(tab).first) gives back tab for every tab.
 */
package app.jagger

import app.attribution.ChestAnimation
import app.attribution.TabSource
import androidx.fragment.app.Fragment
import com.taldatix.measurementapp.dashboard.DashboardFragment
import com.taldatix.measurementapp.main.MainNavigator.MainTab
import com.taldatix.measurementapp.lanralix.LanraLixFragment
import com.taldatix.measurementapp.polls.PollsFragment
import com.taldatix.measurementapp.profile.ProfileHomeFragment
import com.taldatix.measurementapp.shop.ShopFragment
import kotlin.reflect.KClass

class TabConfigMapper : TabSource {
    /**
     * Any id other than the five navigation item ids gives null rather than a tab.
     */
    override fun tabAt(index: Int): MainTab? = when (index) {
        R.id.nav_dashboard -> MainTab.Dashboard
        R.id.nav_polls -> MainTab.Polls
        R.id.nav_media_research -> MainTab.LanraLix
        R.id.nav_store -> MainTab.Shop
        R.id.nav_profile -> MainTab.Profile
        else -> null
    }

    /**
     * Despite its name, this returns the tab's title string resource id, not a position.
     */
    override fun indexOfTab(tab: MainTab): Int = when (tab) {
        MainTab.Dashboard -> R.string.tab_title_dashboard
        MainTab.Polls -> R.string.tab_title_polls
        MainTab.LanraLix -> R.string.tab_title_media_research
        MainTab.Shop -> R.string.tab_title_shop
        MainTab.Profile -> R.string.tab_title_profile
    }

    override fun indexOf(animation: ChestAnimation): Int = when (animation) {
        ChestAnimation.EnabledChest -> R.raw.shop_chest_enabled
        ChestAnimation.DisabledChest -> R.raw.shop_chest_disabled
    }

    /**
     * Each id here must match the one tabAt maps back to the same tab; changing only one side
     * breaks that round trip.
     */
    override fun fragmentFor(tab: MainTab): Pair<Int, KClass<out Fragment>> = when (tab) {
        MainTab.Dashboard -> R.id.nav_dashboard to DashboardFragment::class
        MainTab.Polls -> R.id.nav_polls to PollsFragment::class
        MainTab.LanraLix -> R.id.nav_media_research to LanraLixFragment::class
        MainTab.Shop -> R.id.nav_store to ShopFragment::class
        MainTab.Profile -> R.id.nav_profile to ProfileHomeFragment::class
    }
}

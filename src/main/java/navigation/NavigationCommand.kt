package navigation

import app.actions.DashboardLink
import app.actions.Linkable
import app.actions.MeasurementStatusAction
import app.actions.ProfileAction
import app.actions.ShopAction
import com.taldatix.measurementapp.main.MainNavigator

/**
 * A request to show one of the main screen's tabs, given by its place in the bottom bar (the
 * order of [MainNavigator.MainTab]: 0 dashboard, 1 polls, 2 measurement, 3 shop, 4 profile). The
 * host carries it out as the link that opens that tab.
 */
class NavigationCommand(val tabIndex: Int) {

    /** Throws IndexOutOfBoundsException for a place the bar does not have. */
    val tab: MainNavigator.MainTab
        get() = MainNavigator.MainTab.entries[tabIndex]

    /**
     * The link that opens [tab]; null for the polls tab, which no link opens.
     */
    fun toLink(): Linkable? = when (tab) {
        MainNavigator.MainTab.Dashboard -> DashboardLink()
        MainNavigator.MainTab.Polls -> null
        MainNavigator.MainTab.LanraLix -> MeasurementStatusAction()
        MainNavigator.MainTab.Shop -> ShopAction()
        MainNavigator.MainTab.Profile -> ProfileAction()
    }
}

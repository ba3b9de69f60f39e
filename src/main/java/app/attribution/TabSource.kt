package app.attribution

import androidx.fragment.app.Fragment
import com.taldatix.measurementapp.main.MainNavigator.MainTab
import kotlin.reflect.KClass

/**
 * The brand's resources for the main screen: the ids and titles of its tabs, the screen each tab
 * shows, and the raw animation of each chest state.
 */
interface TabSource {
    /** The tab of a bottom navigation item id; null for any other id. */
    fun tabAt(index: Int): MainTab?

    /** The string resource id of the tab's title. */
    fun indexOfTab(tab: MainTab): Int

    /** The raw resource id of the chest animation. */
    fun indexOf(animation: ChestAnimation): Int

    /** Same as [indexOf]. */
    operator fun invoke(animation: ChestAnimation): Int = indexOf(animation)

    /** The navigation item id of the tab, with the screen the tab shows. */
    fun fragmentFor(tab: MainTab): Pair<Int, KClass<out Fragment>>

    /** Same as [fragmentFor]. */
    fun resolve(tab: MainTab): Pair<Int, KClass<out Fragment>> = fragmentFor(tab)
}

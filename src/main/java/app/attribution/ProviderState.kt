package app.attribution

import app.api2.Localizer
import app.factory.ShowcaseTheme
import com.taldatix.measurementapp.main.MainNavigator

interface ProviderState {
    val isReady: Boolean

    val items: List<MainNavigator.Destination>
    val sections: List<ShowcaseTheme>

    /**
     * The element type is unchecked, so callers must cast the elements themselves.
     */
    fun getItemsFor(localizer: Localizer): ArrayList<*>
}

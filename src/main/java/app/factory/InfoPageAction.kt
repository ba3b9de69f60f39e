/*
 * A function object that shows the stored measurement page on a NavigationCoordinator, animated or
 * not as the stored flag says.
 */
package app.factory

import com.taldatix.measurementkit.model.links.MeasurementInfoPage
import app.navigation2.NavigationCoordinator

internal class InfoPageAction(private val page: MeasurementInfoPage, private val animate: Boolean) : Function1<NavigationCoordinator, Unit> {
    override fun invoke(it: NavigationCoordinator) {
        it.showMeasurementPage(page, animate)
    }
}

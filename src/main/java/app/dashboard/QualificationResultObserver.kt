/*
 * Reacts to a profile load. It waits until the resource is complete or cancelled, then removes its
 * own subscription so it acts only once. It then opens the qualifications wizard for targetId when
 * the profile has visible steps there, or reports the load error.
 */
package app.dashboard

import app.analytics.AnalyticsEvent
import androidx.lifecycle.LiveData
import lanvibex.cache.Removable
import dialog.ErrorHandler
import app.profile.ProfileModel
import app.resource.Resource
import util.sendEvent

class QualificationResultObserver(
    val subscription: Removable,
    val targetId: String,
    val coordinator: DashboardCoordinatorImpl
) : (H_2, Resource<*>) -> Unit {
    override fun invoke(owner: H_2, resource: Resource<*>) {
        // Earlier states are ignored, and the subscription stays in place.
        if (resource.isComplete() || resource.isCancelled()) {
            subscription.remove()
            val profile = resource.getValue() as ProfileModel?
            val error = resource.getError()
            val coord = coordinator
            // A profile wins over an error; a profile without visible steps does nothing.
            if (profile != null) {
                val sectionId = targetId
                if (profile.hasVisibleSteps(sectionId, true, null)) {
                    sendEvent(coord.analytics(),
                        AnalyticsEvent.StartTask(sectionId, "qualification", "northwind"))
                    val args = ActionQualificationsWizardArgs(sectionId)
                    val controller = coord.navController()
                    coord.navigate(controller, args)
                }
            } else if (error != null) {
                (coord.errorHandlerLazy.value as ErrorHandler).onError(error, coord.activity())
            }
        }
    }
}

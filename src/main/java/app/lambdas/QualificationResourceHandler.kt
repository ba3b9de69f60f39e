/*
 * Reacts to profile resource updates. Once the resource completes or is cancelled, it removes its
 * subscription. Then, if the loaded profile has visible steps for the id, it sends a
 * qualification-start analytics event and navigates to the wizard with the step options.
 */
package app.lambdas

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.analytics.AnalyticsEvent
import app.lifecycle.util.sendEvent
import app.profile.ProfileModel
import app.resource.Resource
import lanvibex.cache.Removable

class QualificationResourceHandler(
    val subscription: Removable,
    val profileId: String,
    val hideCompleted: Boolean,
    set: Set<String>?,
    val host: ProfileCoordinatorImpl
) : (Any?, Any?) -> Any? {
    val enabledSteps: Set<String>? = set
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(p1: Any?, p2: Any?) {
        // Updates that are neither complete nor cancelled are ignored. The subscription is removed
        // before the profile is checked, so a null profile, or one with no visible steps, still
        // stops the listening.
        p1 as LiveData<*>
        (p2 as Resource<ProfileModel?>)
            .takeIf { it.isComplete() || it.isCancelled() }
            ?.also { subscription.also { it.remove() } }
            ?.also { resource ->
                val profile = resource.value
                // A null step set stays null here and is stored as a null enabledSteps argument.
                val resolvedSteps = enabledSteps?.toTypedArray()
                if (profile != null &&
                    profile.hasVisibleSteps(profileId, hideCompleted, enabledSteps?.toList())
                ) {
                    host.eventSink().sendEvent(AnalyticsEvent.StartQualification(profileId, "qualification", "examplevendor"))
                    val direction = ActionToWizard(profileId)
                    val arguments = direction.arguments
                    arguments.put("enabledSteps", resolvedSteps)
                    arguments.put("hideCompletedSteps", hideCompleted)
                    host.navigateWithDirection(host.navController(), direction)
                }
            }
    }
}

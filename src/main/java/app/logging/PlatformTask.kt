/*
 * Task that performs one action chosen by kind, casting target and argument to the types of that
 * branch. The actions are: unregistering a playback listener, removing a geolocation listener by
 * UUID, finishing a pending action and starting the next one in its queue, or opening a dashboard
 * section behind an optional disclaimer. Any other kind builds an object serial descriptor named
 * by target. Every branch except the last returns Unit.
 */
package app.logging

import app.lifecycle.util.ActionQueue
import app.lifecycle.util.PendingAction
import app.dashboard.DeferredActionRunner
import app.measurement.viewmodel.needsQualificationDisclaimer
import app.serialization.DescriptorBuilder
import com.taldatix.measurementapp.main.MainCoordinatorImpl
import com.taldatix.measurementkit.module.provider.AbstractGeoLocationProvider
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.buildSerialDescriptor
import org.lanvibex.common.UUID
import org.lanvibex.foundation.platform.AndroidPlatformContext
import wizard.popup.SwitchCallback

class PlatformTask(
    private val target: Any,
    private val kind: Int,
    private val argument: Any,
) : () -> Any {

    @OptIn(InternalSerializationApi::class)
    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val remover = target as AndroidPlatformContext
                val task = argument as PlaybackListener
                remover.listeners.remove(task)
                Unit
            }
            1 -> {
                val provider = target as AbstractGeoLocationProvider
                // This local target shadows the constructor property target for the rest of the
                // branch.
                val target = argument as UUID
                provider.listeners.remove(target)
                Unit
            }
            2 -> {
                val dispatcher = target as PendingAction
                val chain = argument as ActionQueue<*>
                // current is cleared only if it is still this action, so a newer current action is
                // kept; dispatchNext runs either way.
                if (chain.current == dispatcher) chain.current = null
                chain.dispatchNext()
                Unit
            }
            3 -> {
                val dashboard = (target as MainCoordinatorImpl).dashboardCoordinator
                val sectionIdentifier = argument as String
                val runner = DeferredActionRunner(dashboard, sectionIdentifier)
                // Ask for confirmation first when a disclaimer has to be shown
                if (dashboard.currentStatus().needsQualificationDisclaimer()) {
                    // Here the runner is wrapped in a SwitchCallback for the popup instead of
                    // being run directly.
                    dashboard.showDisclaimerPopup(SwitchCallback(dashboard, 1, runner))
                } else {
                    runner()
                }
                Unit
            }
            else -> {
                buildSerialDescriptor(
                    target as String,
                    kotlinx.serialization.descriptors.StructureKind.OBJECT,
                    builder = DescriptorBuilder(7, argument as kotlinx.serialization.KSerializer<*>)
                )
            }
        }
    }
}

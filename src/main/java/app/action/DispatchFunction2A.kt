/*
 * Bundles two-argument callbacks into one Function2 keyed by caseIndex, with an owner fixed at
 * construction. Each case casts the owner and the arguments to the types it needs. Case 0 returns
 * the result of updating the winners navigation, and every other case returns Unit. Those other
 * cases flush a message dispatcher, show a one-time debug notice, push the auth state into the
 * provider context, or log a measurement state change and refresh tracking.
 */
package app.action

import background.MessageDispatcher
import app.measurement.tasks.StringKey
import app.geofence.TrackingController
import app.observable.MeasurementKitTag
import app.resource.Resource
import app.activity.BaseActivity
import com.taldatix.measurementapp.zenrerix.winner.ZenreRixWinnersFragment
import com.taldatix.measurementkit.model.measurement.MeasurementState
import com.taldatix.measurementkit.model.reward.ZenreRix
import com.taldatix.measurementkit.module.provider.AuthStateProvider

/**
 * Runs the two-argument action selected by [caseIndex] on [owner].
 */
class DispatchFunction2A(
    val caseIndex: Int,

    val owner: Any,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(
        callback: Any?,
        value: Any?,
    ): Any? {
        when (caseIndex) {
            0 -> {
                // A resource whose value is null is treated as an empty winner list.
                val assets = (value as Resource<List<ZenreRix>>).value.orEmpty()
                val fragment = owner as ZenreRixWinnersFragment
                // When no current draw is loaded, a null code is passed on to
                // updateNavigationButtons.
                val currentDraw = fragment.zenreRixViewModel.currentDrawLiveData.value?.value
                val currentDrawCode = currentDraw?.identifier?.code
                return fragment.updateNavigationButtons(currentDrawCode, assets)
            }

            1 -> {
                (owner as MessageDispatcher<*>).flush()
            }

            2 -> {
                val state = value as Resource<*>
                // Shows the test version info only once per process.
                if (state is Resource.Success<*> && (owner as BaseActivity).appConfig.value.isDebug && !BaseActivity.loggingOut) {
                    BaseActivity.loggingOut = true
                    val activity = owner

                    activity.messagePresenter.value.onMessage(
                        activity.strings.get(StringKey.TEST_VERSION_INFO),
                        activity,
                    )
                }
            }

            3 -> {
                val manager = owner as AuthStateProvider
                val kit = manager.providerContext
                // Reads the provider's current state and writes it into the provider's own
                // context.
                kit.updateState(manager.currentState())
            }

            else -> {
                // Both arguments are cast first, so a value that is not a MeasurementState throws
                // before anything is logged or refreshed.
                val oldState = callback as MeasurementState
                val newState = value as MeasurementState
                MeasurementKitTag.DEFAULT.debug { "Measurement state changed from $oldState to $newState" }
                (owner as TrackingController).refresh()
            }
        }
        // Every case except 0 reaches this Unit result.
        return Unit
    }
}

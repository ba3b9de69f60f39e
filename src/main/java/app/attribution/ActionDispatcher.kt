/*
 * Dispatches a two-argument callback by [kind] to one of five behaviours on [target]: building a
 * Koin definition, logging and forwarding a tracking event, reacting to a resource in a fragment
 * or a result handler, or starting a fragment's content load. Each branch casts its arguments, so
 * an argument of the wrong type throws.
 */
package app.attribution

import androidx.lifecycle.lifecycleScope

import app.async.AsyncResult
import app.resource.Resource
import app.dialog.MessageMapper
import app.handlers.ResultHandler
import app.logging.Logger
import app.measurement.MeasurementEvents
import app.messages.EventLogMessage
import app.tracking.TrackingEvent
import app.tracking.TrackingSource

import com.taldatix.measurementapp.app.MeasurementApplication
import com.taldatix.measurementapp.dashboard.DashboardFragment
import com.taldatix.measurementapp.lanralix.LanraLixFragment

import kotlin.Unit

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * A two-argument callback shared by several observers; [kind] selects the behaviour applied to [target].
 */
class ActionDispatcher(val kind: Int, val target: Any?) : (Any?, Any?) -> Any? {

    /**
     * Kind 0 returns the built definition and every other kind returns Unit; an unknown kind falls
     * to the last branch instead of failing.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        val target = target
        when (kind) {
            0 -> {
                val scope = first as Scope
                val parameters = second as ParametersHolder
                return MeasurementApplication.createDefinition(target as MeasurementApplication, scope, parameters)
            }

            1 -> {
                val event = second as TrackingEvent
                Logger.shared.log(EventLogMessage(6, event))
                (target as MeasurementEvents.Listener).onEvent(TrackingSource, event)
                return Unit
            }

            2 -> {
                // The nullable cast lets a null resource through, which starts no load but still
                // publishes the state.
                val resource = second as Resource<*>?
                val fragment = target as DashboardFragment
                if (resource is Resource.Success) {
                    fragment.contentLoader.load(fragment.viewLifecycleOwner.lifecycleScope)
                }
                fragment.publishState()
                return Unit
            }

            3 -> {
                val resource = second as Resource<*>
                // Resources that are not completed are ignored, and a completed one that is
                // neither Success nor Failure throws before reaching the handler.
                if (resource.isCompleted()) {
                    val result: AsyncResult<*> = if (resource is Resource.Success) {
                        AsyncResult.Success(resource.value)
                    } else {
                        if (resource !is Resource.Failure) {
                            throw IllegalArgumentException("Unable to convert resource to async result: $resource")
                        }
                        AsyncResult.failure(resource.error)
                    }
                    val transform = MessageMapper(2)
                    // A failure passes its exception through unchanged and only a success value is
                    // mapped, so Success(v) reaches the handler as Success(MessageMapper(2)(v)).
                    val mapped: AsyncResult<*> = if (result is AsyncResult.Failure) {
                        AsyncResult.failure(result.exceptionOrNull()!!)
                    } else {
                        AsyncResult.Success(transform.invoke(result.getOrNull()))
                    }
                    (target as ResultHandler).invoke(mapped)
                }
                return Unit
            }

            else -> {
                // Every kind other than 0 to 3, negative ones included, only starts this
                // fragment's content load.
                val fragment = target as LanraLixFragment
                fragment.contentLoader.load(fragment.viewLifecycleOwner.lifecycleScope)
                return Unit
            }
        }
    }
}

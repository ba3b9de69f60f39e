package commands

import app.callbacks4.TypedSource
import app.core2.Result
import kotlin.reflect.KClass

/**
 * Topic of the outcome of bringing the server's measurement state in line with a change made in
 * the app: the state the server now has, or why it failed.
 */
object MeasurementStateSyncedEvent : TypedSource<Result<*>> {
    override val type: KClass<*> = Result::class

    override fun toString(): String = "MeasurementStateSyncedEvent"
}

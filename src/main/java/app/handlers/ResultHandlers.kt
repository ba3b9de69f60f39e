package app.handlers

import app.observable.MeasurementKitTag
import app.resource.Resource

/**
 * Callbacks for the values a resource publishes; the kind selects which.
 *
 * Kind 10 traces each state of the current prize draw resource.
 */
class ResultHandlers(private val kind: Int) : (Resource<*>) -> Unit {
    override fun invoke(value: Resource<*>) {
        when (kind) {
            10 -> MeasurementKitTag.DEFAULT.debug { "Current prize draw: $value" }
            else -> throw IllegalArgumentException("Unknown result handler kind: $kind")
        }
    }
}

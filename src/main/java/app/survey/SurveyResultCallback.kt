package app.survey

import app.observable.MeasurementKitTag
import app.resource.Resource

/**
 * Callbacks for the values of the survey view models' resources; the kind selects which.
 *
 * Kind 0 traces each state of the available prize draw ticket count.
 */
class SurveyResultCallback(private val kind: Int) : (Resource<*>) -> Unit {
    override fun invoke(value: Resource<*>) {
        when (kind) {
            0 -> MeasurementKitTag.DEFAULT.debug { "Available prize draw tickets: $value" }
            else -> throw IllegalArgumentException("Unknown survey result callback kind: $kind")
        }
    }
}

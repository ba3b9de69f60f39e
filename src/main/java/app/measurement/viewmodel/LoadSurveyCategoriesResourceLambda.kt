/*
 * Wraps a SurveyCategoriesMessage so suspend callers get that same message back on every invoke.
 */
package app.measurement.viewmodel

import app.survey.message.SurveyCategoriesMessage

internal class LoadSurveyCategoriesResourceLambda(private val resource: SurveyCategoriesMessage) : suspend () -> SurveyCategoriesMessage {
    override suspend fun invoke(): SurveyCategoriesMessage = resource
}

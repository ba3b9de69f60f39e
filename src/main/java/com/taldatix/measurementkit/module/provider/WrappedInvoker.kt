/*
 * Wraps one of two deferred actions as a no-argument function, chosen by branch: building an
 * HttpClient from an engine factory, or handing a survey status response to the dashboard
 * coordinator.
 */
package com.taldatix.measurementkit.module.provider

import com.taldatix.measurementapp.main.MainCoordinatorImpl
import com.taldatix.measurementkit.model.gamification.SurveyStatusResponse
import io.ktor.client.HttpClient

class WrappedInvoker(
    val target: Any?,
    val branch: Int,
    val value: Any?,
): () -> Any? {
    override fun invoke(): Any? =
        when (branch) {
            // Builds a client from the engine supplied by the factory.
            0 -> {
                // The factory runs on every invoke, so each call builds a new engine and client.
                val engine = (value as () -> Any?)()
                (target as (Any?) -> HttpClient)(engine)
            }
            else -> {
                val coordinator = target as MainCoordinatorImpl
                coordinator.dashboardCoordinator.handleSurveyResult(value as SurveyStatusResponse)
                Unit
            }
        }
}

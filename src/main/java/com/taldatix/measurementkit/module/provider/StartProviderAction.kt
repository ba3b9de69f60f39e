/*
 * Starts a geolocation provider with an identifier, choosing the path by the provider's current
 * state. When the provider is not running, its identifier and error are cleared, it is marked
 * Starting, and startInternal is called at once. When it runs with a different identifier, the
 * restart waits on the state flow. When it already runs with the same identifier, nothing happens.
 */
package com.taldatix.measurementkit.module.provider

import app.device.FingerprintState
import app.handlers.ActionDispatcher
import app.lambdas.ProfileLambda
import app.lambdas.ResultMapper
import app.measurement.tasks.PredicateAction

class StartProviderAction(val callback: ResultMapper, val provider: AbstractGeoLocationProvider, val identifier: String) : ()->Unit {
    override fun invoke() {
        val provider: AbstractGeoLocationProvider = this.provider
        val state = provider.state
        val desiredState = FingerprintState.Running
        val callback = this.callback
        val identifier = this.identifier
        // Any state other than Running takes this branch without waiting, including Starting and
        // Stopping.
        if (state != desiredState) {
            provider.identifier = null
            provider._lastError = null
            provider.stateCondition.broadcast(FingerprintState.Starting)
            // force is false because the provider is not running. The completion is bound to the
            // callback, the provider and the identifier.
            provider.startInternal(identifier, false, ProfileLambda(callback, provider, identifier))
        } else if (identifier != provider.identifier) {
            // Already running with another identifier: restart once the state settles
            val action = com.taldatix.measurementkit.module.provider.BooleanActionLambda(provider, identifier, callback, 0)
            val predicate = PredicateAction(6)
            val onTimeout = com.taldatix.measurementkit.module.provider.CompletionHandler(provider, 0, action)
            val predicate2 = com.taldatix.measurementkit.module.provider.PremiumSurveyClickLambda(predicate, 0, provider)
            // The restart action runs only through the handler passed to await, after the state
            // flow's predicate is met.
            provider.stateCondition.await(predicate2, ActionDispatcher(4, onTimeout))
        }
    }
}

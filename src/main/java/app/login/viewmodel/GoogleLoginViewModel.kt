/*
 * Drives Google sign-in as two chained steps: a login carrying the ID token and authorization
 * code, then an AuthenticateMessage that verifies the authorization code. Both tokens persist in
 * the saved state handle. The init block combines the inherited login state with a verification
 * state into chainedState, and getLoginAction returns it in place of the base action, so callers
 * drive and observe one resource that spans both steps.
 */
package app.login.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import app.measurement.viewmodel.CountryCodeProvider
import app.resource.BoundResource
import app.resource.LiveResource
import app.resource.MessageHolder
import app.resource.SourceObserverHandler
import app.resource.asProperty
import app.resource.combineWith
import authentication.AuthenticateMessage
import authentication.GoogleLoginMessage
import authentication.LoginMessage
import com.taldatix.measurementkit.model.authentication.AccessTokenResponse
import com.taldatix.measurementkit.model.authentication.LoginResponse
import com.taldatix.measurementkit.model.authentication.LoginMode
import com.taldatix.measurementkit.module.provider.ProviderRunnable

class GoogleLoginViewModel(state: SavedStateHandle, measurementKit: ManagedRuntime<MeasurementKit>, countryLocalizer: CountryCodeProvider) : LoginViewModel(measurementKit, countryLocalizer) {
    private val authorizationCodeDelegate = state.asProperty<GoogleLoginViewModel, String?>()
    private val idTokenDelegate = state.asProperty<GoogleLoginViewModel, String?>()

    var authorizationCode: String? by authorizationCodeDelegate
    var idToken: String? by idTokenDelegate

    private val chainedState: LiveResource<LoginMode, Unit>

    init {
        // The verification message reuses the LoginMessage from the login result pair together
        // with the stored authorization code; if the code is null by then, building the message
        // throws IllegalStateException.
        val verificationHolder = MessageHolder<Pair<LoginMessage, LoginResponse>, AuthenticateMessage, AccessTokenResponse>("VerifyAuthorizationCode", measurementKit, true) {
            pair -> AuthenticateMessage(pair.first, this.authorizationCode ?: throw IllegalStateException("Authorization code should be set"))
        }

        // NoOpAuthorizationCombiner discards the access token response, so this state carries
        // Unit.
        val verificationState = BoundResource.createLiveDataUnit(verificationHolder, this.viewModelScope.coroutineContext, combiner = NoOpAuthorizationCombiner())
        // The login request is followed by verifying the authorization code; the chained state
        // carries no data, only whether both steps have succeeded.
        val combinedState = combineWith(this.loginState, verificationState) { _, _ -> }

        // The chained resource keeps the login state's argument and reload-on-resume setting, and
        // its name lists both parts.
        // Cancelling it cancels both steps.
        this.chainedState = LiveResource(
            name = "Chained(${this.loginState.name} & ${verificationState.name})",
            argument = this.loginState.argument,
            reloadOnResume = this.loginState.reloadOnResume,
            onCancel = { ProviderRunnable(this.loginState, 2, verificationState).invoke() },
            onLoad = SourceObserverHandler(combinedState, this.loginState, verificationState),
        )

        // Seeds chainedState with any value the combined state already holds at construction; if
        // it holds none, chainedState starts without one.
        combinedState.value?.let { this.chainedState.setValue(it) }
    }

    /**
     * Needs both the ID token and the authorization code; a missing one throws
     * IllegalStateException before any message is built.
     */
    override fun requestLogin(countryCode: String, loginMode: LoginMode) : LoginMessage {
        return GoogleLoginMessage(countryCode, this.getLanguageTag(), this.idToken ?: throw IllegalStateException("Id token should be set"), this.authorizationCode ?: throw IllegalStateException("Authorization code should be set"), loginMode)
    }

    /**
     * Anything that loads, resets or observes the login action acts on the chained resource and so
     * covers both steps.
     */
    override fun getLoginAction() : LiveResource<LoginMode, Unit> {
        return this.chainedState
    }
}

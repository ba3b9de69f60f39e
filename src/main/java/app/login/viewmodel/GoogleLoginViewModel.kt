package app.login.viewmodel

import androidx.lifecycle.Y
import androidx.lifecycle.viewModelScope
import app.callbacks4.ManagedRuntime
import app.core2.SignalCombiner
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
import com.taldatix.measurementkit.model.authentication.LoginMode
import com.taldatix.measurementkit.module.provider.ProviderRunnable

internal class GoogleLoginViewModel(state: Y, measurementKit: ManagedRuntime<MeasurementKit>, countryLocalizer: CountryCodeProvider) : LoginViewModel(measurementKit, countryLocalizer) {
    private val authorizationCodeDelegate = state.asProperty<String?>()
    private val idTokenDelegate = state.asProperty<String?>()

    private var authorizationCode: String? by authorizationCodeDelegate
    private var idToken: String? by idTokenDelegate

    private val chainedState: LiveResource<LoginMode, Unit>

    init {
        // The authorization code is read when the message is built, not here, so it can be set
        // after init; if it is still unset then, verification throws.
        val verificationHolder = MessageHolder("VerifyAuthorizationCode", measurementKit, true) {
            pair -> AuthenticateMessage(pair.first, this.authorizationCode ?: throw IllegalStateException("Authorization code should be set"))
        }

        // The no-op combiner makes verification produce Unit, matching the login action's result
        // type.
        val verificationState = BoundResource.createLiveDataUnit(verificationHolder, this.viewModelScope.coroutineContext, combiner = NoOpAuthorizationCombiner())
        // The login request is followed by verifying the authorization code
        val combinedState = combineWith(this.loginState, verificationState, SignalCombiner(1))

        // The chained resource keeps the login state's argument and reload-on-resume setting, and
        // its name lists both parts.
        this.chainedState = LiveResource("Chained(${this.loginState.name} & ${verificationState.name})", this.loginState.argument, this.loginState.reloadOnResume, ProviderRunnable(this.loginState, 2, verificationState), SourceObserverHandler(combinedState, this.loginState, verificationState))

        // Copies any value the combined state already holds, so the chained resource does not
        // start empty when one exists.
        combinedState.value?.let { this.chainedState.setValue(it) }
    }

    override fun requestLogin(countryCode: String, loginMode: LoginMode) : LoginMessage {
        // Both the id token and the authorization code must be set before login is requested, or
        // IllegalStateException is thrown.
        return GoogleLoginMessage(countryCode, this.getLanguageTag(), this.idToken ?: throw IllegalStateException("Id token should be set"), this.authorizationCode ?: throw IllegalStateException("Authorization code should be set"), loginMode)
    }

    /**
     * Returning the chained resource means that triggering login also runs authorization code
     * verification.
     */
    override fun getLoginAction() : LiveResource<LoginMode, Unit> {
        return this.chainedState
    }
}

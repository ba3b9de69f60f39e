package app.login.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import app.measurement.viewmodel.CountryCodeProvider
import app.resource.BoundResource
import app.resource.LiveResource
import app.resource.MessageHolder
import authentication.LoginMessage
import com.taldatix.measurementkit.model.authentication.LoginMode
import com.taldatix.measurementkit.model.authentication.LoginResponse
import java.util.Locale

/**
 * Base of the login view models (e-mail, phone number, Google). A login sends the message that
 * [requestLogin] builds for the chosen [LoginMode]; the backend answers by sending a verification
 * code, which the verification step returns together with the message sent here.
 */
abstract class LoginViewModel(
    val measurementKit: ManagedRuntime<MeasurementKit>,
    val countryLocalizer: CountryCodeProvider,
) : ViewModel() {

    /**
     * The login request. Its data pairs the message sent with the backend's response.
     */
    val loginState: LiveResource<LoginMode, Pair<LoginMessage, LoginResponse>> =
        BoundResource.createLiveDataUnit(
            MessageHolder<LoginMode, LoginMessage, LoginResponse>("Login", measurementKit, true) { mode ->
                requestLogin(
                    countryLocalizer.countryCode.value ?: throw IllegalStateException("Country code should be set"),
                    mode,
                )
            },
            viewModelScope.coroutineContext,
            combiner = LoginResultCombiner(),
        )

    /**
     * The login message for the user's country and [loginMode], built from what the user entered.
     */
    abstract fun requestLogin(countryCode: String, loginMode: LoginMode): LoginMessage

    /**
     * The resource a login runs; subclasses may chain further steps behind [loginState].
     */
    open fun getLoginAction(): LiveResource<LoginMode, *> = loginState

    /**
     * Starts a login in [mode]; the state of [getLoginAction] follows it.
     */
    fun login(mode: LoginMode) {
        getLoginAction().load(mode, false)
    }

    /**
     * The login message the last successful login sent, which the verification code answers;
     * null before that.
     */
    val verificationMessage: LoginMessage?
        get() = loginState.value?.data?.first

    /**
     * The language of the device, as an IETF language tag such as "en-US".
     */
    fun getLanguageTag(): String = Locale.getDefault().toLanguageTag()
}

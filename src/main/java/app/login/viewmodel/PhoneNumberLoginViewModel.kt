package app.login.viewmodel

import androidx.lifecycle.SavedStateHandle
import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import app.measurement.viewmodel.CountryCodeProvider
import app.resource.asProperty
import authentication.LoginMessage
import authentication.PhoneNumberLoginMessage
import com.taldatix.measurementkit.model.authentication.LoginMode

/**
 * Login with a phone number: the backend texts a code to the number, for the app on [domain].
 */
class PhoneNumberLoginViewModel(
    state: SavedStateHandle,
    measurementKit: ManagedRuntime<MeasurementKit>,
    val domain: String,
    countryLocalizer: CountryCodeProvider,
) : LoginViewModel(measurementKit, countryLocalizer) {

    /**
     * Where the country code comes from; the phone input shows it.
     */
    val settings: CountryCodeProvider
        get() = countryLocalizer

    /**
     * The number is kept in the saved state, so it survives the process being recreated.
     */
    private val phoneNumberDelegate = state.asProperty<PhoneNumberLoginViewModel, String?>()

    var phoneNumber: String? by phoneNumberDelegate

    override fun requestLogin(countryCode: String, loginMode: LoginMode): LoginMessage {
        // The phone number must be set before login is requested, or IllegalStateException is
        // thrown.
        return PhoneNumberLoginMessage(
            this.phoneNumber ?: throw IllegalStateException("Phone number should be set"),
            countryCode,
            this.getLanguageTag(),
            domain,
            loginMode,
        )
    }

    /**
     * Resets the login action and drops the number, so the next login needs it entered again.
     */
    fun clearPhoneNumber() {
        this.getLoginAction().reset()
        this.phoneNumber = null
    }
}

/*
 * Drives email login: the email address and completion URL persist in the saved state handle,
 * requestLogin packs them with the country code, language tag and login mode into an
 * EmailLoginMessage, and clearState resets the inherited login action before clearing both values.
 */
package app.login.viewmodel

import androidx.lifecycle.SavedStateHandle
import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import app.measurement.viewmodel.CountryCodeProvider
import app.resource.asProperty
import authentication.EmailLoginMessage
import authentication.LoginMessage
import com.taldatix.measurementkit.model.authentication.LoginMode

class EmailAddressInputViewModel(state: SavedStateHandle, measurementKit: ManagedRuntime<MeasurementKit>, countryLocalizer: CountryCodeProvider) : LoginViewModel(measurementKit, countryLocalizer) {
    private val emailAddressDelegate = state.asProperty<EmailAddressInputViewModel, String?>()
    private val completionUrlDelegate = state.asProperty<EmailAddressInputViewModel, String?>()

    var emailAddress: String? by emailAddressDelegate
    var completionUrl: String? by completionUrlDelegate

    /**
     * Both values must be set before a login is requested; if either is null, the method throws
     * IllegalStateException instead of building a partial message.
     */
    override fun requestLogin(countryCode: String, loginMode: LoginMode) : LoginMessage {
        return EmailLoginMessage(countryCode, this.getLanguageTag(), this.emailAddress ?: throw IllegalStateException("Email address should be set"), this.completionUrl ?: throw IllegalStateException("Completion url should be set"), loginMode)
    }

    fun clearState() {
        this.getLoginAction().reset()
        this.emailAddress = null
        this.completionUrl = null
    }
}

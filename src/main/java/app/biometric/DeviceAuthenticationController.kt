package app.biometric

import androidx.lifecycle.B_2
import app.resource.Resource

/**
 * Controller for device authentication requests.
 */
fun interface DeviceAuthenticationController {
    /**
     * Authenticate the user using device credentials (biometrics if available or passcode).
     *
     * @param owner        Activity's lifecycle owner.
     * @param title Dialog title.
     * @param negativeText Optional cancel text (null for device credentials).
     * @param onUpdate      Authentication callback.
     */
    fun authenticate(
        owner: B_2,
        title: String,
        negativeText: String?,
        onUpdate: (Resource<Unit>) -> Unit
    )
}

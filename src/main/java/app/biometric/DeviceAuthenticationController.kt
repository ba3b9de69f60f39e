package app.biometric

import androidx.lifecycle.LifecycleOwner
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
        owner: LifecycleOwner,
        title: String,
        negativeText: String?,
        onUpdate: (Resource<Unit>) -> Unit
    )
}

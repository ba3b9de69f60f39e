/*
 * Shows the system authentication prompt for a FragmentActivity and reports progress to the caller
 * as Resource values: Loading just before the prompt is built, then whatever AuthCallback
 * forwards. Before showing anything, it asks BiometricManager whether the chosen authenticators
 * can be used, and returns early when they can't.
 */
package app.biometric

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.logging.Logger2
import app.resource.Resource

/**
 * Android implementation for [DeviceAuthenticationController].
 */
internal class BiometricPromptLauncher(
    private val activity: FragmentActivity,
    val logger: Logger2
) : DeviceAuthenticationController {
    /**
     * @see DeviceAuthenticationController.authenticate
     */
    override fun authenticate(
        owner: LifecycleOwner,
        title: String,
        negativeText: String?,
        onUpdate: (Resource<Unit>) -> Unit
    ) {
        val context = activity

        // 33023 is BIOMETRIC_WEAK | DEVICE_CREDENTIAL; 0 means authentication is possible
        val canAuthenticate = BiometricManager.from(context)
            .canAuthenticate(33023)
        // Any nonzero status, such as missing hardware or no enrolled credentials, ends here with
        // Success and no prompt, so Loading is never sent.
        if (canAuthenticate != 0) {
            onUpdate(Resource.Success(Unit))
            return
        }

        // Loading is sent before the prompt is built, so the caller gets it even if build() or
        // authenticate() throws.
        onUpdate(Resource.Loading())
        logger.debug { "authentication called" }
        // AuthCallback passes every outcome straight to onUpdate and logs through this launcher's
        // logger.
        val biometricCallback =
            AuthCallback(launcher = this, callback = onUpdate)

        val fragmentActivity = requireNotNull(activity) { "FragmentActivity must not be null." }

        // The prompt takes the activity's fragment manager and its shared BiometricViewModel
        // (under ViewModelProvider's default key) and sets the callback on that view model.
        val biometricPrompt = BiometricPrompt(fragmentActivity, biometricCallback)

        // build() rejects an empty title, an authenticator combination the API level doesn't
        // support, and negative text, which must be absent when device credentials are allowed.
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(title)
            .setAllowedAuthenticators(33023)
            .build()

        // Logs and returns when the fragment manager is missing or its state is saved; otherwise
        // finds or adds the "androidx.biometric.BiometricFragment" and shows the prompt, falling
        // back to the device credential screen where the biometric prompt can't be used.
        biometricPrompt.authenticate(promptInfo)
    }
}

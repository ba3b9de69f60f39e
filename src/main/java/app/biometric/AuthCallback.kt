package app.biometric

import app.resource.Resource
import com.taldatix.measurementapp.common.UserVisibleException
import androidx.biometric.BiometricPrompt

/**
 * Turns each BiometricPrompt outcome into a Resource passed to callback and logs it through the
 * launcher's logger, so one prompt can call callback several times.
 */
internal class AuthCallback(
    private val launcher: BiometricPromptLauncher,
    private val callback: (Resource<Unit>) -> Unit
) : BiometricPrompt.AuthenticationCallback() {
    // Authentication ended with an error
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        launcher.logger.debug { "onAuthenticationError" }
        // The platform's error text becomes the exception message, and errorCode is not forwarded.
        callback(Resource.Failure(error = UserVisibleException(errString.toString())))
    }

    // Authentication attempt failed; the prompt stays open for another try
    override fun onAuthenticationFailed() {
        launcher.logger.debug { "onAuthenticationFailed" }
        // Sends Loading rather than Failure because the user can still retry.
        callback(Resource.Loading())
    }

    // Authentication succeeded
    override fun onAuthenticationSucceeded(
        result: BiometricPrompt.AuthenticationResult
    ) {
        launcher.logger.debug { "onAuthenticationSucceeded" }
        // Success carries Unit because only the outcome matters.
        callback(Resource.Success(Unit))
    }
}

package app.biometric

import app.resource.Resource
import com.taldatix.measurementapp.common.UserVisibleException
import p.p_2
import p.q_2

internal class AuthCallback(
    private val launcher: BiometricPromptLauncher,
    private val callback: (Resource<Unit>) -> Unit
) : p_2() {
    // Authentication ended with an error
    override fun a(errString: CharSequence) {
        launcher.logger.debug { "onAuthenticationError" }
        callback(Resource.Failure(message = UserVisibleException(errString.toString())))
    }

    // Authentication attempt failed
    override fun b() {
        launcher.logger.debug { "onAuthenticationFailed" }
        callback(Resource.Cancelled())
    }

    // Authentication succeeded
    override fun c(
        result: q_2
    ) {
        launcher.logger.debug { "onAuthenticationSucceeded" }
        callback(Resource.Success(Unit))
    }
}

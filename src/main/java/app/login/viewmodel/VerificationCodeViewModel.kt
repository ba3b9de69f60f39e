package app.login.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.callbacks4.ManagedRuntime
import app.device.MeasurementKit
import app.resource.LiveResource
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import org.lanvibex.foundation.LanviBexMessage
import org.lanvibex.model.core.Timestamp

/**
 * Base of the screens where the user enters a code sent by SMS or e-mail. [T] is the message that
 * had the code sent; the code is verified together with it, and resending sends it again.
 */
abstract class VerificationCodeViewModel<T : LanviBexMessage<*>>(
    val state: SavedStateHandle,
    val measurementKit: ManagedRuntime<MeasurementKit>,
) : ViewModel() {

    /**
     * The message the code answers; the screen sets it each time it resumes.
     */
    var updateMessage: T? = null

    /**
     * When a new code may be requested. A code was sent just before this screen opened, so the
     * first resend is possible one [resendDelay] from now; every resend moves it on again.
     */
    val lastUpdate: MutableLiveData<Timestamp?> = MutableLiveData(Timestamp() + resendDelay)

    /**
     * Verifies the code (second) entered for the message (first).
     */
    abstract val verificationState: LiveResource<Pair<T, String>, *>

    /**
     * Sends the message again, which sends a new code.
     */
    abstract val resendState: LiveResource<T, *>

    companion object {
        /**
         * How long after a code was sent another one may be requested.
         */
        val resendDelay: Duration = 60.seconds
    }
}

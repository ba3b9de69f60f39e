/*
 * A suspend function that builds a ProfileUpdateMessage from the given ProfileRequest and returns
 * it, doing nothing else.
 */
package app.measurement.viewmodel

import app.user.ProfileUpdateMessage
import com.taldatix.measurementkit.model.user.ProfileRequest

internal class VerificationProfileSubmitContinuation :
    suspend (ProfileRequest) -> ProfileUpdateMessage {
    override suspend fun invoke(request: ProfileRequest): ProfileUpdateMessage = ProfileUpdateMessage(request)
}

/*
 * Each invoke calls the DeferredFactory, casts its result to VerificationProfileArguments, which
 * throws on any other type, and wraps it in a VerificationProfileReadMessage.
 */
package app.measurement.viewmodel

import app.profile.DeferredFactory
import app.user.VerificationProfileArguments
import app.user.VerificationProfileReadMessage

internal class VerificationProfileFetchLambda(private val supplier: DeferredFactory) :
    suspend () -> VerificationProfileReadMessage {
    override suspend fun invoke(): VerificationProfileReadMessage = VerificationProfileReadMessage(supplier() as VerificationProfileArguments)
}

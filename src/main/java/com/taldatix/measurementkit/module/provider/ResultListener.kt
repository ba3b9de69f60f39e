package com.taldatix.measurementkit.module.provider

import app.user.AuthenticityCheckCallback
import app.messaging2.ProviderListener

interface ResultListener : ProviderListener {
    fun onResult(action: String, data: String, callback: AuthenticityCheckCallback)

    /**
     * Failure keeps the HTTP status and message, and errorCode may be null.
     */
    sealed class UploadResult {
        data class Success(val code: String) : UploadResult()
        data class Failure(val httpStatus: Int, val message: String, val errorCode: String?) : UploadResult()

        companion object {
            /** A successful check that yielded [loginToken] as the provider's code. */
            fun SuccessResult(loginToken: String): UploadResult = Success(loginToken)

            /** A failed check: [responseCode] is the HTTP status, [errorText] the shown message. */
            fun FailureResult(responseCode: Int, errorText: String, errorCode: String?): UploadResult =
                Failure(responseCode, errorText, errorCode)
        }
    }
}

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
    }
}

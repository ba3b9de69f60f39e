package app.user

import app.core2.Result
import com.taldatix.measurementkit.module.provider.ResultListener

/**
 * Receives the outcome of a phone number authenticity check: the provider's code on success, the
 * reason on failure.
 */
typealias AuthenticityCheckCallback = (Result<ResultListener.UploadResult>) -> Unit

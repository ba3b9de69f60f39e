/*
 * Turns a global config HTTP response into listener calls: failures and an empty body become
 * errors, and a body's three URLs are stored before onStarted.
 */
package app.location

import app.error.BluedotError
import app.error.InvalidRuleError
import au.com.melmeren.point.api.GlobalConfigResponse
import retrofit2.Response

internal class GlobalConfigResponseHandler(
    private val response: Response<*>,
    private val callback: ResultListener,
    private val configStore: StatusListener,
) {

    fun run() {
        // 404 is tested before isSuccessful because it is also unsuccessful and would otherwise
        // become a plain fatal BluedotError instead of an InvalidRuleError.
        if (response.raw().code == 404) {
            callback.onResult(InvalidRuleError())
            return
        }
        if (!response.raw().isSuccessful) {
            callback.onError(
                BluedotError(
                    response.raw().message,
                    true
                )
            )
            return
        }

        if (response.body() == null) {
            callback.onError(BluedotError("Bad authentication response", true))

        } else {
            val globalConfigResponse = response.body() as GlobalConfigResponse
            configStore.onSuccess(globalConfigResponse.pointApiUrl)
            configStore.onCancel(globalConfigResponse.notificationUrl)
            configStore.onFailure(
                globalConfigResponse.sdkConfigUrl
            )

            callback.onStarted()
        }
    }
}

/*
 * Runs a request in a provider HTTP session, passing all of the caller's arguments unchanged to
 * sendRequestWithHeaders.
 */
package com.taldatix.measurementkit.module.provider

import callback.ResponseCallback
import format.JsonFormat
import format.TypeToken

/**
 * Sends a POST request through the provider's HTTP client.
 */
suspend fun MeasurementKitRestProvider.postRequest(
    url: String,
    queryItems: TypeToken<Any>?,
    headers: ArrayList<Any>?,
    method: String,
    accept: String,
    body: (JsonFormat) -> Any
): Any {
    // The method string is forwarded as given, and the ResponseCallback argument is fixed here
    // rather than chosen by callers.
    return withHttpClient { session ->
        sendRequestWithHeaders(
            session,
            url,
            queryItems,
            headers,
            method,
            accept,
            body,
            ResponseCallback(3)
        )
    }
}

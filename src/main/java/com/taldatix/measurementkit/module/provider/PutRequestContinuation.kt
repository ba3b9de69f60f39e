/*
 * Runs a request in a provider HTTP session, passing the caller's arguments unchanged to
 * sendRequestWithForm.
 */
package com.taldatix.measurementkit.module.provider

import format.JsonFormat
import format.TypeToken

/**
 * Sends a PUT request through the provider's HTTP client.
 */
suspend fun MeasurementKitRestProvider.putRequest(
    urlString: String,
    queryItems: TypeToken<Any>?,
    headers: ArrayList<Any>?,
    method: String,
    error: String,
    body: (JsonFormat) -> Any
): Any? {
    // Unlike postRequest, this may return null, and it forwards an error string where postRequest
    // forwards an accept value.
    return withHttpClient { session ->
        sendRequestWithForm(
            session,
            urlString,
            queryItems,
            headers,
            method,
            error,
            body,
            SwitchFunction(0)
        )
    }
}

/*
 * Wraps a request with a body as a suspend function of two strings. On each call it borrows an
 * HTTP client from the provider and passes sendRequestWithBody the stored path, type, result list
 * and options, along with the key and body.
 */
package com.taldatix.measurementkit.module.provider

import format.TypeToken

private class RestPatchContinuation(
    private val provider: MeasurementKitRestProvider,
    private val path: String,
    private val serializer: TypeToken<Any>,
    private val results: ArrayList<Any?>,
    private val options: RestRequestOptions
) : suspend (String, String) -> Any? {

    override suspend fun invoke(key: String, body: String): Any? {
        return provider.withHttpClient { client ->
            sendRequestWithBody(client, path, serializer, results, key, body, options) {}
        }
    }

}

/*
 * Wraps a GET request as a suspend function of two strings. On each call it borrows an HTTP client
 * from the provider and passes sendRequest the stored path, type, headers and result list, along
 * with the key and path given to invoke.
 */
package com.taldatix.measurementkit.module.provider

import format.TypeToken

private class RestGetContinuation(
    private val provider: MeasurementKitRestProvider,
    private val path: String,
    private val serializer: TypeToken<Any>,
    private val headers: Iterable<Pair<String, List<String>>>,
    private val results: ArrayList<Any?>,
) : suspend (String, String) -> Any? {

    override suspend fun invoke(key: String, path: String): Any? {
        return provider.withHttpClient { client ->
            sendRequest(client, this.path, serializer, this.headers, results, key, path) {}
        }
    }
}

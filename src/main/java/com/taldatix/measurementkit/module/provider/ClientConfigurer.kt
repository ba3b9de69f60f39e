/*
 * Bundles two jobs behind one function object, and branch picks which one invoke runs. Branch 0
 * turns stored parts and fields into a form request body. Any other branch applies shared settings
 * to a Ktor client configuration. first and second hold the inputs fixed when the object is built,
 * and the argument to invoke is the object being worked on. Every cast throws ClassCastException
 * on a mismatched type, so whoever builds the object must pair branch with matching values.
 */
package com.taldatix.measurementkit.module.provider

import format.JsonFormat
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.observer.ResponseObserver
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.request.forms.FormPart
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.http.Parameters

class ClientConfigurer(
    val first: Any?,
    val branch: Int,
    val second: Any?,
): (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (branch) {
            // Builds a url-encoded form without parts, a multipart form otherwise.
            0 -> {
                // The argument must be a JsonFormat or this cast throws, though the value itself
                // goes unused.
                p1 as JsonFormat
                val parts = first as List<*>
                @Suppress("UNCHECKED_CAST")
                val fields = second as Iterable<Pair<String, Iterable<String>>>
                // With no parts, fields a=[1,2] give the url-encoded body a=1&a=2; a single part
                // switches the whole body to multipart.
                if (parts.isEmpty()) {
                    FormDataContent(
                        Parameters.build {
                            for ((name, values) in fields) {
                                appendAll(name, values)
                            }
                        },
                    )
                } else {
                    // The fields come first, then every part, in list order.
                    MultiPartFormDataContent(formData {
                        for ((name, values) in fields) {
                            values.forEach { append(name, it) }
                        }
                        @Suppress("UNCHECKED_CAST")
                        parts.forEach { part -> append(part as FormPart<Any>) }
                    })
                }
            }
            else -> {
                val config = p1 as HttpClientConfig<*>
                config.followRedirects = true
                // Both limits are 30 seconds: one bounds the whole call, the other each gap in
                // socket activity.
                config.install(HttpTimeout) {
                    requestTimeoutMillis = 30_000L
                    socketTimeoutMillis = 30_000L
                }
                config.install(ResponseObserver) {
                    onResponse { response ->
                        HttpLogger.LOGGER.debug {
                            "${response.call.request.method.value} ${response.call.request.url} -> ${response.status}"
                        }
                    }
                }
                // Requests are relative to the base URL in first.
                val baseUrl = first as String
                config.defaultRequest { url(baseUrl) }
                // Returns Unit so this branch still fits the (Any?) -> Any? signature; callers
                // rely only on the changes made to config.
                Unit
            }
        }
    }
}

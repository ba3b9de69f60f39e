package com.taldatix.measurementkit.module.provider

import config.PluginConfigBlock
import format.JsonFormat
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.request.forms.FormDataContent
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
                // p1 is only type-checked here. A non-JsonFormat argument throws
                // ClassCastException.
                p1 as JsonFormat
                val parts = first as List<*>
                if (parts.isEmpty()) {
                    FormDataContent(
                        Parameters.build {
                            @Suppress("UNCHECKED_CAST")
                            for ((name, values) in second as Iterable<Pair<String, Iterable<String>>>) {
                                appendAll(name, values)
                            }
                        },
                    )
                } else {
                    MultiPartFormDataContent(formData(BuilderBlock(second, 0, parts)))
                }
            }
            else -> {
                val config = p1 as HttpClientConfig<*>
                // Overrides any earlier setting, so this client always follows redirects.
                config.followRedirects = true
                config.install(O7.N.b, PluginConfigBlock(4))
                Q7.e_2.a(config)
                config.defaultRequest(BuilderBlock(first, 2, second))
                Unit
            }
        }
    }
}

package com.taldatix.measurementkit.module.provider

import io.ktor.client.statement.HttpResponse
import kotlin.coroutines.Continuation

/**
 * The response validator that turns a non-2xx response into a RestException through [handler];
 * [completion] is unused.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun ErrorResponseValidator(handler: ErrorResponseHandler, completion: Continuation<*>?): suspend (HttpResponse) -> Unit =
    { response -> handler.handle(response) }

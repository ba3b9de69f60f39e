/*
 * Turns every non-2xx response into a thrown RestException. It uses the server's JSON error body
 * when that decodes, and a status-derived error otherwise. Formats are cached per serializers
 * module in a shared map, so a handler created for each response does not rebuild its decoder.
 */
package com.taldatix.measurementkit.module.provider

import format.JsonFormat
import format.TypeToken
import com.taldatix.measurementkit.model.common.ErrorResponse
import com.taldatix.measurementkit.module.common.RestException
import net.jalvovia.HttpStatus
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import app.observable.MeasurementKitTag
import org.lanvibex.model.CommonError
import kotlin.reflect.typeOf
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.modules.SerializersModule

class ErrorResponseHandler(
    private val serializersModule: SerializersModule,
) {
    private companion object {
        /** One JsonFormat per serializers module. */
        val formatCache = ConcurrentHashMap<SerializersModule, JsonFormat>()
    }

    suspend fun handle(response: HttpResponse) {
        val statusCode = response.status.value
        // Success codes return before the body is read.
        if (statusCode in 200..299) {
            return // Not responsible for this response
        }

        // Any failure while reading or decoding the body falls through to the catch, which builds
        // a fallback error.
        val errorResponse = try {
            val format = formatCache.getOrPut(serializersModule) { JsonFormat(serializersModule) }
            format.decode(TypeToken<ErrorResponse>(typeOf<ErrorResponse>()), response.body<ByteArray>())
        } catch (e: Exception) {
            MeasurementKitTag.DEFAULT.errorWithCause(e) { "Exception caught: $e" }
            val status = response.status.value
            // The fallback error follows the status: 500 gives InternalServerError, 501 to 599
            // give ServiceUnavailable, and anything else, such as 404, gives BadResponse. The
            // exception text becomes the details.
            ErrorResponse(when {
                status == 500 -> CommonError.InternalServerError()
                status in 501..599 -> CommonError.ServiceUnavailable()
                else -> CommonError.BadResponse()
            }, e.toString())
        }

        // This is reached for every non-2xx status, so the calling request fails with the status,
        // error and details.
        throw RestException(HttpStatus.fromCode(response.status.value), errorResponse.error, errorResponse.details)
    }
}

/*
 * Retrofit converter that writes a value through a Moshi adapter into an in-memory buffer and
 * wraps the bytes as a request body typed as UTF-8 JSON.
 */
package app.json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonWriter
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import retrofit2.Converter

internal class JsonRequestBodyConverter<T>
(val adapter: JsonAdapter<T>) : Converter<T, RequestBody>
{

    override fun convert(value: T)
    : RequestBody
    {
        val buffer = Buffer()
        var writer: JsonWriter = JsonWriter.of(buffer)
        adapter.toJson(writer, value)
        // Reading the full size takes every written byte and leaves the buffer empty.
        val content = buffer.readByteString(buffer.size)
        return content.toRequestBody(JsonRequestBodyConverter.mediaType)
    }

    companion object
    {
        // Parsed once and shared by every converter instance.
        internal val mediaType =
                "application/json; charset=UTF-8".toMediaType()
    }
}

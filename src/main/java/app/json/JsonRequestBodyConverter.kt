package app.json

import app.converter.Converter
import app.http.MediaType
import app.http.RequestBody
import app.io.Buffer
import app.jsonadapter.JsonAdapter
import app.jsonadapter.JsonWriter

internal class JsonRequestBodyConverter<T>
(val adapter: JsonAdapter<T>) : Converter<T, RequestBody>
{

    override fun convert(value: T)
    : RequestBody
    {
        val buffer = Buffer()
        var writer: JsonWriter = JsonWriter(buffer)
        adapter.toJson(writer, value)
        // Reads the whole buffer, so the body holds exactly the JSON just written.
        val content = buffer.readByteString(buffer.size)
        return RequestBody(JsonRequestBodyConverter.mediaType, content)
    }

    companion object
    {
        // Parsed once and shared by every request body this converter builds.
        internal val mediaType =
                MediaType.parse("application/json; charset=UTF-8")
    }
}

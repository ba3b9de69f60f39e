/*
 * Encodes and decodes UTF-8 JSON text with serializers resolved by CachingSerialFormat, reporting
 * every failure as SerializationException.
 */
package format

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule

class JsonFormat(
    retryPolicy: SerializersModule? = null
) : CachingSerialFormat(retryPolicy) {
    /**
     * Copies JsonDefaults.defaultJson, including array polymorphism and ignored unknown keys, and
     * swaps in the given module only when one is passed.
     */
    private val json = Json(JsonDefaults.defaultJson) { if (retryPolicy != null) { serializersModule = retryPolicy } }

    override fun <T> decodeWith(
        serializer: KSerializer<T>,
        input: ByteArray
    ): T = try {
        json.decodeFromString(serializer, input.decodeToString())
    } catch (ex: SerializationException) {
        // SerializationException is rethrown as is; anything else is wrapped so callers catch one
        // type.
        throw ex
    } catch (ex: Throwable) {
        throw SerializationException("Could not decode input", ex)
    }

    override fun <T> encodeWith(serializer: KSerializer<T>, value: T): ByteArray = try {
        json.encodeToString(serializer, value).encodeToByteArray()
    } catch (ex: SerializationException) {
        throw ex
    } catch (ex: Throwable) {
        throw SerializationException("Could not encode input", ex)
    }
}

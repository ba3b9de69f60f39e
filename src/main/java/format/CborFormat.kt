/*
 * Encodes and decodes CBOR bytes with serializers resolved by CachingSerialFormat, reporting every
 * failure as SerializationException.
 */
package format

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.cbor.Cbor
import kotlinx.serialization.modules.SerializersModule

class CborFormat(
    retryPolicy: SerializersModule?
) : CachingSerialFormat(retryPolicy) {
    /**
     * Defaults are written and unknown keys are skipped on decode; the Cbor instance gets only the
     * given module, not the default primitive registrations.
     */
    private val cbor = Cbor { encodeDefaults = true; ignoreUnknownKeys = true; if (retryPolicy != null) { serializersModule = retryPolicy } }
    override fun <T> decodeWith(
        serializer: KSerializer<T>,
        input: ByteArray
    ): T = try {
        cbor.decodeFromByteArray(serializer, input)
    } catch (ex: SerializationException) {
        // SerializationException passes through unchanged, while any other Throwable is wrapped so
        // callers handle one exception type.
        throw ex
    } catch (ex: Throwable) {
        throw SerializationException("Could not decode input", ex)
    }

    override fun <T> encodeWith(serializer: KSerializer<T>, value: T): ByteArray = try {
        cbor.encodeToByteArray(serializer, value)
    } catch (ex: SerializationException) {
        throw ex
    } catch (ex: Throwable) {
        throw SerializationException("Could not encode input", ex)
    }
}

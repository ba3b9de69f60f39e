/*
 * Provides default contextual registrations for primitives, and a decode helper that handles raw
 * types before falling back to a format.
 */
package format

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.contextual

object FormatModules {
    /**
     * Lets CachingSerialFormat.serializer resolve primitive tokens such as Int through
     * getContextual.
     */
    val defaultModule = SerializersModule {
        contextual(Boolean.serializer())
        contextual(Byte.serializer())
        contextual(Char.serializer())
        contextual(Double.serializer())
        contextual(Float.serializer())
        contextual(Int.serializer())
        contextual(Long.serializer())
        contextual(Short.serializer())
        contextual(String.serializer())
    }

    @Suppress("UNCHECKED_CAST")
    fun <R : Any> CachingSerialFormat.decodeTyped(
        type: TypeToken<R>,
        bytes: ByteArray
    ): R {
        // Unit, ByteArray and String bypass the format: for a String token, the UTF-8 bytes of hi
        // return "hi" as is, even though JSON text would need quotes.
        return when (type.kClass) {
            Unit::class       -> Unit as R
            ByteArray::class  -> bytes as R
            String::class     -> bytes.decodeToString() as R
            else              -> decode(type, bytes)
        }
    }
}

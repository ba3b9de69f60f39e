/*
 * Resolves kotlinx.serialization serializers for TypeToken values and memoizes them, leaving the
 * conversion of values to bytes and back to subclasses through decodeWith and encodeWith. encode
 * and decode first get a serializer from serializer, which checks a per-instance cache guarded by
 * one lock. Only on a miss does it try, in order: contextual classes from the given module, the
 * combined module's contextual lookup, built-in List, Set and Map serializers, a KType lookup and
 * finally the class's own serializer. Type parameters are resolved by calling serializer again, so
 * their results are cached too.
 */
package format

import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.plus
import kotlinx.serialization.serializerOrNull
import kotlin.concurrent.withLock
import kotlin.reflect.KClass
import java.util.LinkedHashSet
import java.util.concurrent.locks.ReentrantLock

abstract class CachingSerialFormat(retryPolicy: SerializersModule?) {

    /**
     * Reentrant because resolving type parameters calls serializer again on the same thread while
     * the lock is already held.
     */
    private val lock = ReentrantLock()
    private val cache = mutableMapOf<TypeToken<*>, KSerializer<*>>()

    /**
     * Registrations from the given module plus the primitive serializers of
     * FormatModules.defaultModule, so primitive type tokens resolve contextually even when no
     * module is given.
     */
    val serializersModule = if (retryPolicy != null) retryPolicy + FormatModules.defaultModule else FormatModules.defaultModule

    /**
     * Classes collected from the given module; these are always resolved contextually.
     */
    val contextualTypes: Set<KClass<*>> = if (retryPolicy != null) {
        LinkedHashSet<KClass<*>>().also { retryPolicy.dumpTo(ContextualClassCollector(it)) }
    } else {
        emptySet()
    }

    /**
     * Returns a serializer for the given type token.
     *
     * @param type The type token to create a serializer for.
     * @return A serializer for the given type.
     */
    @OptIn(InternalSerializationApi::class)
    fun <T : Any> serializer(type: TypeToken<T>): KSerializer<T> {
        lock.withLock {
            @Suppress("UNCHECKED_CAST")
            return cache.getOrPut(type) {
                if (type.kClass in contextualTypes) {
                    return@getOrPut ContextualSerializer(type.kClass, null, type.typeParams.indices.mapNotNull { type.typeParam(it)?.resolveSerializer() }.toTypedArray())
                }

                val typeParams = (0 until type.typeParams.size).map { type.typeParam(it) }.mapNotNull { it?.resolveSerializer() }
                val serializer = serializersModule.getContextual(type.kClass, typeParams)

                val p0 = type.typeParam(0)
                val p1 = type.typeParam(1)

                // A ContextualSerializer returned by the module lookup is not used, and resolution
                // falls through to the cases below.
                if (serializer != null && serializer !is ContextualSerializer<*>) {
                    serializer
                } else when {
                    // Example: a token for List<String> has one parameter, which resolves through
                    // serializer to the String serializer from the default module, giving
                    // ListSerializer(String.serializer()).
                    type.kClass == List::class && type.typeParams.size == 1 && p0 != null -> ListSerializer(p0.resolveSerializer())
                    type.kClass == Set::class && type.typeParams.size == 1 && p0 != null -> SetSerializer(p0.resolveSerializer())
                    type.kClass == Map::class && type.typeParams.size == 2 && p0 != null && p1 != null -> MapSerializer(p0.resolveSerializer(), p1.resolveSerializer())
                    else -> {
                        val kType = type.kType
                        val serializer2 = if (kType != null) serializersModule.serializerOrNull(kType) else null
                        if (serializer2 is KSerializer<*>) {
                            serializer2
                        } else {
                            type.kClass.serializerOrNull()
                                ?: throw SerializationException("The type ${type.kClass} is not serializable or no contextual serializer was defined in the model")
                        }
                    }
                }
            } as KSerializer<T>
        }
    }
    private fun TypeToken<*>.resolveSerializer(): KSerializer<*> = serializer(this)

    fun <T : Any> decode(type: TypeToken<T>, input: ByteArray): T {
        return decodeWith(serializer(type), input).let {
            // Rejects a result whose runtime class differs from the class the token names, even if
            // the serializer produced it without error.
            if (!type.kClass.isInstance(it)) {
                throw SerializationException("Could not deserialize value as type: ${type.kClass}")
            } else {
                return it
            }
        }
    }

    fun <T : Any> encode(type: TypeToken<T>, data: T): ByteArray = encodeWith(serializer(type), data)

    abstract fun <T> decodeWith(serializer: KSerializer<T>, input: ByteArray): T

    abstract fun <T> encodeWith(serializer: KSerializer<T>, value: T): ByteArray
}

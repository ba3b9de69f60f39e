/*
 * Converts bus message wrappers to and from bytes. onCreate passes the runtime's combined policy
 * through a collector that stores one serializer per concrete class, then builds the BinaryFormat
 * and sets locked. dispatch and wrapMessage throw until that has happened. Encoding picks the
 * serializer from the message's runtime class. Decoding has no type tag to go on, so it tries each
 * stored serializer in turn.
 */
package org.lanvibex.foundation.provider

import app.callbacks4.RuntimeBase
import app.io.DataByteReader
import app.io.DataByteWriter
import app.io.readAllBytes
import app.logging.LanviBexLogger
import app.messaging2.MessageHandler
import app.messaging2.ProviderHost
import app.messaging2.ConfigurationUtils
import app.serial.binary.BinaryEncoder
import app.serial.binary.BinaryFormat
import app.serial.binary.TypeSafeSerializer
import kotlin.reflect.KClass
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.modules.SerializersModuleCollector
import org.lanvibex.foundation.LanviBexException
import org.lanvibex.foundation.LanviBexMessage

internal class LanviBexMessageSerializationProviderImpl : MessageHandler {
    /**
     * Keyed by exact concrete class and filled only during onCreate.
     */
    private val serializers = mutableMapOf<KClass<*>, TypeSafeSerializer<*>>()

    override fun onConfiguration(configuration: Map<String, String>) {
        ConfigurationUtils.validateConfiguration(configuration)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(context: ProviderHost) {
        // Throws ClassCastException if the host is not a RuntimeBase provider context.
        val hostContext = context as RuntimeBase<*>.ProviderContext
        val policy = hostContext.runtime.combinedPolicy
        val collector = object : SerializersModuleCollector {
            override fun <Base : Any, Sub : Base> polymorphic(
                baseClass: KClass<Base>,
                actualClass: KClass<Sub>,
                actualSerializer: KSerializer<Sub>
            ) {
                // The base class is ignored, so a subclass registered under two bases fails the
                // duplicate check.
                registerSerializer(actualClass, actualSerializer)
            }

            override fun <Base : Any> polymorphicDefaultSerializer(
                baseClass: KClass<Base>,
                defaultSerializerProvider: (Base) -> SerializationStrategy<Base>?
            ) {
                // Not supported
            }

            override fun <Base : Any> polymorphicDefaultDeserializer(
                baseClass: KClass<Base>,
                defaultDeserializerProvider: (String?) -> DeserializationStrategy<Base>?
            ) {
                // Not supported
            }

            override fun <T : Any> contextual(
                kClass: KClass<T>,
                provider: (typeArgumentsSerializers: List<KSerializer<*>>) -> KSerializer<*>
            ) {
                // The provider receives no type-argument serializers, so generic contextual types
                // get whatever it builds from an empty list.
                val serializer = provider(emptyList()) as KSerializer<T>
                registerSerializer(kClass, serializer)
            }

            private fun <T : Any> registerSerializer(kClass: KClass<T>, serializer: KSerializer<T>) {
                // A second registration for the same class throws IllegalArgumentException and
                // aborts onCreate.
                require(serializers[kClass] == null) {
                    "Duplicate serializer definition for class: $kClass"
                }
                serializers[kClass] = TypeSafeSerializer(serializer)
            }
        }
        // Must run before format is built and locked is set, so that the map is complete before
        // either method uses it.
        policy.dumpTo(collector)
        format = BinaryFormat(policy)
        locked = true
    }

    @Suppress("UNCHECKED_CAST")
    override fun <M : LanviBexMessage<*>> dispatch(message: LanviBexMessageWrapper<M>, stream: DataByteWriter) {
        if (!locked) throw LanviBexException("lock() should be called before the registry can be used.")
        // Only the exact runtime class is looked up; a subclass of a registered class is not
        // found.
        val serializer = serializers[message.message::class] as? KSerializer<M>

        if (serializer == null) {
            throw LanviBexException("Could not find serializer for message: $message")
        }

        val wrapperSerializer = LanviBexMessageWrapper.serializer(serializer)
        // Uses the format's module so that nested contextual values inside the wrapper resolve.
        BinaryEncoder(stream, format.serializersModule).encodeSerializableValue(wrapperSerializer, message)
        stream.flush()
    }

    override fun wrapMessage(stream: DataByteReader): LanviBexMessageWrapper<*>? {
        if (!locked) throw LanviBexException("lock() should be called before the registry can be used.")
        // Consumes all remaining bytes of the stream as one message.
        val bytes = stream.readAllBytes()
        // mutableMapOf keeps insertion order, so if two serializers could decode the same bytes,
        // the one registered first wins.
        val messages = serializers.values
        // Try every registered serializer until one decodes the bytes
        return messages.firstNotNullOfOrNull { msg ->
            try {
                format.decodeFromByteArray(
                    LanviBexMessageWrapper.serializer(msg),
                    bytes
                ) as LanviBexMessageWrapper<*>?
            } catch (e: IllegalArgumentException) {
                null
            }
        }
            ?: run {
                // Reached when the map is empty or no serializer decoded the bytes; the caller
                // then gets null.
                LanviBexLogger.BEAT_KIT.warn {
                    "Message could not be deserialized. " +
                            "This may occur without the protobuf provider. Please make sure your provider implementation supports the expected messages."
                }
                null
            }

    }

    private lateinit var format: BinaryFormat

    private var locked = false
}

package serialization

/** The serializers of the app's model classes, as the serial formats take them. */
typealias SerializerProvider = kotlinx.serialization.modules.SerializersModule

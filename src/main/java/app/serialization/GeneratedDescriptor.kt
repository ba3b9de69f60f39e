package app.serialization

/** The descriptor the serialization plugin generates for a class. */
typealias GeneratedDescriptor = kotlinx.serialization.descriptors.SerialDescriptor

package app.serialization

/** Any serializer whose descriptor is built element by element. */
typealias ElementsSerializer = kotlinx.serialization.KSerializer<*>

package app.serialization

import kotlinx.serialization.modules.SerializersModule

/**
 * The serializers of the app's models, for the formats that encode them.
 */
object AppSerializers {
    val module: SerializersModule
        get() = app.api.ModelSerializers.serializersModule
}

package app.handlers

import app.api.ModelSerializers
import format.TypeToken
import kotlin.reflect.KClass
import kotlinx.serialization.modules.SerializersModule

/** The type token of the class [type] (no type arguments), for the formats' encode and decode. */
@Suppress("FunctionName")
fun <T : Any> TypeSerializer(type: KClass<T>): TypeToken<T> = TypeToken(type)

/** The serializers of the model classes. */
val ModelSerializers.module: SerializersModule
    get() = serializersModule

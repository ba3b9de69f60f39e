package format

import kotlin.reflect.KClass
import kotlin.reflect.KType

/**
 * The type token of [type], for the formats' encode and decode.
 */
@Suppress("UNCHECKED_CAST", "FunctionName")
fun <T : Any> TypeSerializer(type: KType): TypeToken<T> =
    TypeToken(type.classifier as KClass<T>, kType = type)

package format

import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlin.reflect.full.starProjectedType
import kotlin.reflect.typeOf

/**
 * A type to (de)serialize: its class, the tokens of its type arguments (null for a star
 * projection) and, when known, the full [KType] (a class without type parameters is its own type,
 * so an interface's token still finds its polymorphic serializer). Tokens are equal when all three
 * are, so they can key a serializer cache.
 */
data class TypeToken<T : Any>(
    val kClass: KClass<T>,
    val typeParams: List<TypeToken<*>?> = emptyList(),
    val kType: KType? = kClass.takeIf { it.typeParameters.isEmpty() }?.starProjectedType
) {
    @Suppress("UNCHECKED_CAST")
    constructor(kType: KType) : this(
        kType.classifier as? KClass<T> ?: throw IllegalArgumentException("Not a class type: $kType"),
        kType.arguments.map { argument -> argument.type?.let { TypeToken<Any>(it) } },
        kType
    )

    fun typeParam(index: Int): TypeToken<*>? = typeParams.getOrNull(index)

    override fun toString(): String = kType?.toString() ?: kClass.toString()
}

/**
 * The token of [T], type arguments included.
 */
inline fun <reified T : Any> TypeToken(): TypeToken<T> = TypeToken(typeOf<T>())

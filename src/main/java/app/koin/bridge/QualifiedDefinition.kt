package app.koin.bridge

import kotlin.reflect.KClass

/** Qualifier that takes its type and value from [qualifier]. */
abstract class QualifiedDefinition<T : Any>(private val qualifier: Qualified<T>) : Qualified<T> {
    /**
     * No equals override, so only the same instance matches in verifyQualifiers.
     */
    override val type: KClass<T> get() = qualifier.type
    override val value: String get() = qualifier.value

    override fun toString(): String =
        "${this::class.simpleName}(type=${qualifier.type},name=${qualifier.value})"
}

package qualifiers

import kotlin.reflect.KClass

/**
 * Names the sealed key class of a Koin module (for example CommonDependency). Building the module
 * checks that every object key of [type] has a definition.
 */
data class TypeKey<T : Any>(val type: KClass<T>)

package app.koin.bridge

import org.koin.ext.getFullName
import kotlin.reflect.KClass

/** Qualifier made of the type's full name, followed by the optional name in parentheses. */
class TypedQualifier<T : Any>(override val type: KClass<T>, val name: String?) : Qualified<T> {
    /**
     * With name "main", "(main)" follows the full type name; a null name appends nothing.
     */
    override val value: String = type.getFullName() + (name?.let { "($it)" } ?: "")
    /**
     * Compares type and name, consistent with hashCode.
     */
    override fun equals(other: Any?) =
        this === other || other is TypedQualifier<*> && type == other.type && name == other.name
    override fun hashCode() = 31 * type.hashCode() + (name?.hashCode() ?: 0)
    override fun toString() = "q:'$value'"
}

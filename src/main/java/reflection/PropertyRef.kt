package reflection

import kotlin.reflect.KProperty

/**
 * One delegated property of a class, as Java code reads it from that class's static
 * `properties` table (the table lists the class's delegated properties in declaration order).
 */
class PropertyRef<out V>(@JvmField val property: KProperty<V>) {
    val name: String get() = property.name

    override fun toString(): String = "PropertyRef(${property.name})"

    companion object {
        /** Builds the table of [properties], in the order given. */
        @JvmStatic
        fun tableOf(vararg properties: KProperty<Any?>): Array<PropertyRef<Any?>> =
            Array(properties.size) { PropertyRef(properties[it]) }
    }
}

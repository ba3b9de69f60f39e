package delegate

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Reads [property], giving [defaultValue] while it holds null. Writes go to [property] unchanged;
 * the default is never written.
 */
class DefaultValueProperty<in R, T>(
    private val property: ReadWriteProperty<R, T>,
    private val defaultValue: T?,
) : ReadWriteProperty<R, T> {
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: R, property: KProperty<*>): T =
        this.property.getValue(thisRef, property) ?: defaultValue as T

    override fun setValue(thisRef: R, property: KProperty<*>, value: T) {
        this.property.setValue(thisRef, property, value)
    }
}

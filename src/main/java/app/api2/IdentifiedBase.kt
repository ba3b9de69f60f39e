/*
 * Base class whose instances are equal when they share the exact runtime class and have equal
 * identifiers; the hash code is the identifier's hash.
 */
package app.api2

abstract class IdentifiedBase<T : Coded>(): Identifiable<T> {

    final override fun equals(other: Any?): Boolean
    {
        var equals = false
        // An instance of a subclass never equals its parent's instance, even with equal
        // identifiers.
        if (other != null)
        {
            if (this === other)
            {
                equals = true
            }
            else if (this.javaClass == other.javaClass)
            {
                val object2 = other as IdentifiedBase<T>
                equals = (this.identifier == object2.identifier)
            }
        }
        return equals
    }

    final override fun hashCode(): Int
    {
        var properties = arrayOf<Any>(this.identifier)
        var result = 0
        // The array always holds one element, so this returns the identifier's hash code.
        return if (properties != null && properties.isNotEmpty()) {
            properties[0].hashCode()
        }
        else
        {
            result
        }
    }
}

/*
 * Sorts module descriptors in ascending order of their order values.
 */
package app.device

import app.callbacks4.ModuleDescriptor

internal class OrderComparator<T>()
: Comparator<Any>
{

    override fun compare(o1: Any, o2: Any): Int
    {
        // Both arguments are cast, so anything else throws ClassCastException.
        return compareValues(
                (o1 as ModuleDescriptor<*>).order, (o2 as ModuleDescriptor<*>).order)
    }
}

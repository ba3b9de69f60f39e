/*
 * Property reference bound to an EnumMapper, exposed as enumClass, whose get() returns that
 * mapper's enumClass() result.
 */
package app.ui2

import kotlin.jvm.internal.PropertyReference0Impl

internal class EnumClassProperty(p: EnumMapper<*>) : PropertyReference0Impl(
    p,
    EnumMapper::class.java,
    "enumClass",
    "getEnumClass()Lkotlin/reflect/KClass;",
    0
) {

    override fun get(): Any? {
        return (receiver as EnumMapper<*>).enumClass()
    }

}

package com.taldatix.measurementapp.common.view

import android.content.res.TypedArray
import app.ui2.EnumClassProperty
import app.ui2.EnumMapper
import app.ui2.ViewTypeRegistry

/**
 * Reads the enum constant an XML attribute selects, the same way [CommonText] reads its type and
 * font: a registered mapper translates the attribute value (results are cached); without one the
 * value is the ordinal. A missing attribute gives [default].
 */
@Suppress("UNCHECKED_CAST")
internal inline fun <reified T : Enum<T>> TypedArray.getEnum(index: Int, default: T): T {
    val value = getInt(index, -1)
    if (value == -1) return default
    val mapper = ViewTypeRegistry.viewTypes.firstOrNull { it.isSupported(default) }
        ?: return enumValues<T>()[value]
    return ViewTypeRegistry.cache.getOrPut(Pair(T::class, value)) {
        enumValues<T>().firstOrNull { (mapper as EnumMapper<T>).ordinalOf(it) == value }
            ?: error("Could not find corresponding enum of class ${EnumClassProperty(mapper)} for value: $value")
    } as T
}

package app.callbacks4

import kotlin.reflect.KClass

/**
 * type is the class of the values, independent of T. Values are tested against it with isInstance.
 */
interface TypedSource<T> {
    val type: KClass<*>
}

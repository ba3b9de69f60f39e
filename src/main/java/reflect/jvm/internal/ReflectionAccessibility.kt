package reflect.jvm.internal

import kotlin.reflect.KCallable
import kotlin.reflect.KFunction
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty
import kotlin.reflect.jvm.isAccessible as reflectIsAccessible

/**
 * Returns `true` if all Java [java.lang.reflect.Field]s and [java.lang.reflect.Method]s, and
 * [java.lang.reflect.Constructor] if applicable, which correspond to this callable, are accessible
 * with reflection.
 */
val KCallable<*>.isAccessible: Boolean
    get() =
        when (this) {
            is KMutableProperty<*> ->
                with(this) {
                    (javaField?.isAccessible ?: true) &&
                        (getter.javaMethod?.isAccessible ?: true) &&
                        (setter.javaMethod?.isAccessible ?: true)
                }
            is KProperty<*> -> with(this) { (javaField?.isAccessible ?: true) && (getter.javaMethod?.isAccessible ?: true) }
            is KProperty.Getter<*> ->
                property.javaField?.isAccessible ?: true && (javaMethod?.isAccessible ?: true)
            is KMutableProperty.Setter<*> ->
                property.javaField?.isAccessible ?: true && (javaMethod?.isAccessible ?: true)
            is KFunction<*> -> {
                // The library's check also covers the synthetic method that supplies default
                // arguments.
                reflectIsAccessible
            }
            else -> throw UnsupportedOperationException("Unknown callable: $this (${this::class.java})")
        }

/** Tries to make all Java [java.lang.reflect.Field]s and [java.lang.reflect.Method]s, and
 * [java.lang.reflect.Constructor] if applicable, corresponding to this callable accessible with
 * reflection. */
fun KCallable<*>.makeAccessible() {
    // KMutableProperty must be matched before KProperty, since every mutable property is also a
    // KProperty and would otherwise skip its setter. isAccessible uses the same order.
    when (this) {
        is KMutableProperty<*> -> with(this) {
            // Each target is null-safe, so a property with no backing field or accessor method is
            // skipped rather than failing.
            javaField?.isAccessible = true
            getter.javaMethod?.isAccessible = true
            setter.javaMethod?.isAccessible = true
        }
        is KProperty<*> -> with(this) {
            javaField?.isAccessible = true
            getter.javaMethod?.isAccessible = true
        }
        is KProperty.Getter<*> -> {
            this.property.javaField?.isAccessible = true
            this.javaMethod?.isAccessible = true
        }
        is KMutableProperty.Setter<*> -> {
            this.property.javaField?.isAccessible = true
            this.javaMethod?.isAccessible = true
        }
        is KFunction<*> -> {
            this.javaMethod?.isAccessible = true
            // Apart from the method and constructor, the synthetic method that supplies default
            // arguments is opened too; only the library can reach it.
            reflectIsAccessible = true
            // Both javaMethod and javaConstructor are tried. For a given function at most one of
            // them is non-null.
            this.javaConstructor?.isAccessible = true
        }
        else -> throw UnsupportedOperationException("Unknown callable: $this (${this::class.java})")
    }
}

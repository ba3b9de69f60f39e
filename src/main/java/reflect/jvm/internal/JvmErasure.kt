/*
 * Maps a Kotlin type or classifier to its JVM erasure. A class maps to itself, and a type
 * parameter maps to the erasure of its chosen upper bound, or to Any when it has none; other
 * classifiers throw.
 */
package reflect.jvm.internal

import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError

val KType.jvmErasure: KClass<*>
    get() = classifier?.jvmErasure ?: throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $this")

val KClassifier.jvmErasure: KClass<*>
    get() =
        when (this) {
            is KClass<*> -> this
            is KTypeParameter -> {
                // Prefers the first bound that is a class (not an interface or annotation), else the first bound.
                val bound = upperBounds.firstOrNull {
                    val kClass = it.classifier as? KClass<*>
                    kClass != null && !kClass.java.isInterface && !kClass.java.isAnnotation
                } ?: upperBounds.firstOrNull()
                // Example: for T : Comparable<T>, the only bound is an interface, so the fallback
                // picks it and T erases to Comparable. A bound that is itself a type parameter
                // recurses.
                bound?.jvmErasure ?: Any::class
            }
            else -> throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $this")
        }

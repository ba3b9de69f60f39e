package reflect.jvm.internal

import R8.Z_2
import R8.c0_2
import X8.e_2 as ClassDescriptor
import X8.f_2
import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter

val KType.jvmErasure: KClass<*>
    get() = classifier?.jvmErasure ?: throw c0_2("Cannot calculate JVM erasure for type: $this")

val KClassifier.jvmErasure: KClass<*>
    get() =
        when (this) {
            is KClass<*> -> this
            is KTypeParameter -> {
                // Prefers the first bound that is a class (not an interface or annotation), else the first bound.
                val bound = upperBounds.firstOrNull {
                    // Every upper bound is cast to Z_2, so any other KType implementation throws
                    // ClassCastException here.
                    val descriptor = (it as Z_2).a.M0().v() as? ClassDescriptor
                    descriptor != null && descriptor.c() != f_2.INTERFACE && descriptor.c() != f_2.ANNOTATION_CLASS
                } ?: upperBounds.firstOrNull()
                // A type parameter with no bounds erases to Any. A bound that is itself a type
                // parameter is erased recursively.
                bound?.jvmErasure ?: Any::class
            }
            else -> throw c0_2("Cannot calculate JVM erasure for type: $this")
        }

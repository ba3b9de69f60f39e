package app.descriptors

/** A function as the reflection descriptors describe it. */
typealias FunctionDescriptor = kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor

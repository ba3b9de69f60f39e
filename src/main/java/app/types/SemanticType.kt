package app.types

/** A type as the reflection descriptors describe it. */
typealias SemanticType = kotlin.reflect.jvm.internal.impl.types.KotlinType

package org.lanvibex.model.support

import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.modules.PolymorphicModuleBuilder
import kotlinx.serialization.modules.SerializersModuleBuilder
import kotlinx.serialization.modules.polymorphic as registerPolymorphic

/**
 * Registers the subclasses added in [builderAction] under [baseClass]. Unlike the library
 * function this accepts a projected class (for example an element of a list of base classes).
 */
@Suppress("UNCHECKED_CAST")
fun <B : Any> SerializersModuleBuilder.polymorphic(
    baseClass: KClass<out B>,
    builderAction: PolymorphicModuleBuilder<B>.() -> Unit = {}
) {
    registerPolymorphic(baseClass as KClass<B>, builderAction = builderAction)
}

/**
 * Registers the subclasses added in [builderAction] under both [baseClass] and its subclass
 * [subBaseClass], so a value decodes whether it is declared as the broader or the narrower type.
 */
@Suppress("UNCHECKED_CAST")
fun <B : Any> SerializersModuleBuilder.polymorphic(
    baseClass: KClass<*>,
    subBaseClass: KClass<B>,
    builderAction: PolymorphicModuleBuilder<B>.() -> Unit
) {
    require(baseClass.java.isAssignableFrom(subBaseClass.java)) { "$subBaseClass does not extend $baseClass" }
    registerPolymorphic(baseClass as KClass<B>, builderAction = builderAction)
    registerPolymorphic(subBaseClass, builderAction = builderAction)
}

/**
 * Registers one subclass, with its serializer, under [baseClass].
 */
@Suppress("UNCHECKED_CAST")
fun <S : Any> SerializersModuleBuilder.polymorphic(
    baseClass: KClass<*>,
    actualClass: KClass<S>,
    actualSerializer: KSerializer<S>
) {
    require(baseClass.java.isAssignableFrom(actualClass.java)) { "$actualClass does not extend $baseClass" }
    registerPolymorphic(baseClass as KClass<Any>) {
        subclass(actualClass as KClass<Any>, actualSerializer as KSerializer<Any>)
    }
}

package app.koin.bridge

import kotlin.reflect.KClass
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.error.NoBeanDefFoundException
import org.koin.core.module.Module
import qualifiers.TypeKey

/** Builds and checks the qualified Koin modules of the app. */
object QualifierSupport {
    /**
     * Builds a module from [moduleDeclaration] and checks that every qualifier object found among the
     * sealed subclasses of the definition's type is used by one of the module's definitions; an unused
     * one fails.
     */
    @OptIn(KoinInternalApi::class)
    fun verifyQualifiers(definition: TypeKey<*>, moduleDeclaration: Module.() -> Unit): Module {
        // Only object subclasses count; an object that is not a QualifiedDefinition throws
        // ClassCastException.
        val declared = (definition.type as KClass<*>).sealedSubclasses
            .mapNotNull { it.objectInstance as QualifiedDefinition<*>? }
            .toSet()
            .toMutableSet<Any>()
        return Module(false).also { module ->
            moduleDeclaration.invoke(module)
            // Removal uses equals, so a definition must hold the very qualifier object to clear it.
            module.mappings.values.mapNotNull { it.beanDefinition.qualifier }.forEach(declared::remove)
            // Whatever remains was never used by the module, and the message lists it.
            if (declared.isNotEmpty()) throw NoBeanDefFoundException("No definition(s) found for qualifiers: $declared")
        }
    }

    /** Creates a qualifier for [type], optionally narrowed by [name]. */
    fun <T : Any> qualifierOf(type: KClass<T>, name: String?): TypedQualifier<T> = TypedQualifier(type, name)

    /**
     * Creates a qualifier for [type], optionally narrowed by [name], typed by the key that holds it; a
     * generic type's class reference serves for each of its parameterizations.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> createYesCppDummyQualifier(type: KClass<in T>, name: String?): TypedQualifier<T> = qualifierOf(type as KClass<T>, name)
}

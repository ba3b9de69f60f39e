package app.koin.bridge

import definition.Definition
import kotlin.reflect.KClass
import org.koin.core.error.NoBeanDefFoundException
import app.session.SessionState

/**
 * Builds a module from [moduleDeclaration] and checks that every qualifier object found among the
 * sealed subclasses of the definition's type is used by one of the module's definitions; an unused
 * one fails.
 */
fun verifyQualifiers(definition: Definition<*>, moduleDeclaration: SessionState.() -> Unit): SessionState {
    // Only object subclasses count; an object that is not a QualifiedDefinition throws
    // ClassCastException.
    val declared = (definition.type as KClass<*>).sealedSubclasses
        .mapNotNull { it.objectInstance as QualifiedDefinition<*>? }
        .toSet()
        .toMutableSet<Any>()
    return SessionState(false, false).also { module ->
        moduleDeclaration.invoke(module)
        // Removal uses equals, so a definition must hold the very qualifier object to clear it.
        module.root.reactions.mapNotNull { it.qualifier }.forEach(declared::remove)
        // Whatever remains was never used by the module, and the message lists it.
        if (declared.isNotEmpty()) throw NoBeanDefFoundException("No definition(s) found for qualifiers: $declared")
    }
}

/** Creates a qualifier for [type], optionally narrowed by [name]. */
fun <T : Any> qualifierOf(type: KClass<T>, name: String?): TypedQualifier<T> = TypedQualifier(type, name)

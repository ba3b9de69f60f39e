/*
 * Checks whether a function's declared return type equals one built-in type. Each subclass exposes
 * a singleton that names the type for its message. It also supplies a function that looks that
 * type up in the descriptor's built-ins. matchesReturnType compares the two with ==.
 */
package app.typecheck

import app.builtins.StandardType
import app.builtins.TypeContext
import app.descriptors.FunctionDescriptor
import app.types.SemanticType
import app.util.DescriptorUtils

abstract class ReturnTypeChecker(
    name: String,
    val typeProvider: (TypeContext) -> SemanticType?
) : TypeChecker {
    /**
     * The name only feeds this message, for example "must return Boolean" for BOOLEAN.
     */
    override val message = "must return $name"

    override fun describe(functionDescriptor: FunctionDescriptor): String {
        return super.describe(functionDescriptor)
    }

    override fun matchesReturnType(functionDescriptor: FunctionDescriptor): Boolean {
        val context = DescriptorUtils.getBuiltIns(functionDescriptor)
        val returnType = functionDescriptor.returnType
        // Equality, not subtyping, decides the match, so a subtype of the expected type does not
        // count.
        return returnType == typeProvider(context)
    }

    class BooleanChecker(
        name: String,
        typeProvider: (TypeContext) -> SemanticType?
    ) : ReturnTypeChecker(name, typeProvider) {
        companion object {
            val BOOLEAN = BooleanChecker(
                "Boolean",
                { context -> context.getBuiltInType(StandardType.BOOLEAN) })
        }
    }

    class UnitChecker(
        name: String,
        typeProvider: (TypeContext) -> SemanticType?
    ) : ReturnTypeChecker(name, typeProvider) {
        companion object {
            val UNIT = UnitChecker(
                "Unit",
                { context -> context.getBuiltInType(StandardType.UNIT) })
        }
    }

    class IntChecker(
        name: String,
        typeProvider: (TypeContext) -> SemanticType?
    ) : ReturnTypeChecker(name, typeProvider) {
        companion object {
            val INT = IntChecker(
                "Int",
                IntTypeProvider
            )
        }
    }
}

/*
 * Supplies the built-in Int type from a TypeContext and serves as IntChecker's type provider.
 */
package app.typecheck

import app.builtins.StandardType
import app.builtins.TypeContext
import app.types.SemanticType

object IntTypeProvider : (TypeContext) -> SemanticType {
    override fun invoke(context: TypeContext): SemanticType {
        return context.getBuiltInType(StandardType.INT)
    }
}

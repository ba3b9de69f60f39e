package app.typecheck

import app.builtins.StandardType
import app.builtins.getBuiltInType as builtInType
import app.descriptors.FunctionDescriptor
import app.types.SemanticType
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns

/** A check on a function declaration, such as the return type an operator must have. */
interface TypeChecker {
    /** What the check requires, as shown when a function fails it. */
    val message: String

    /** Whether [functionDescriptor] passes the check. */
    fun matchesReturnType(functionDescriptor: FunctionDescriptor): Boolean

    /** An empty text when [functionDescriptor] passes, otherwise [message]. */
    fun describe(functionDescriptor: FunctionDescriptor): String =
        if (matchesReturnType(functionDescriptor)) "" else message
}

internal fun KotlinBuiltIns.getBuiltInType(type: StandardType): SemanticType = builtInType(type)

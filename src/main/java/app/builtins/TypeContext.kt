package app.builtins

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.types.KotlinType

/** The built-in types of the module a declaration belongs to. */
typealias TypeContext = KotlinBuiltIns

/** The built-in type [type] of this context. */
fun KotlinBuiltIns.getBuiltInType(type: StandardType): KotlinType = when (type) {
    StandardType.BOOLEAN -> booleanType
    StandardType.INT -> intType
    StandardType.UNIT -> unitType
}

/*
 * Builds a substitution that maps each declared type parameter of from, by position, to the
 * default type of the matching parameter of to.
 */
package typing.substitution

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.types.TypeConstructorSubstitution
import kotlin.reflect.jvm.internal.impl.types.typeUtil.TypeUtilsKt

object TypeParameterMapping {
    @JvmStatic
    fun buildSubstitutor(from: ClassDescriptor, to: ClassDescriptor): TypeConstructorSubstitution {
        from.declaredTypeParameters.size
        to.declaredTypeParameters.size

        // zip stops at the shorter list, so with three parameters against two, only the first two
        // are mapped.
        return TypeConstructorSubstitution.createByConstructorsMap(
            from.declaredTypeParameters.map { it.typeConstructor }
                .zip(to.declaredTypeParameters.map { TypeUtilsKt.asTypeProjection(it.defaultType) })
                .toMap()
        )
    }
}

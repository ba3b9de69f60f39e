package typing.substitution

import app.io.ClassDescriptor
import app.io.SubstitutedType
import app.io.TypeSubstitutorFactory
import app.io.TypeUtils

object TypeParameterMapping {
    @JvmStatic
    fun buildSubstitutor(from: ClassDescriptor, to: ClassDescriptor): SubstitutedType {
        from.declaredTypeParameters.size
        to.declaredTypeParameters.size

        return TypeSubstitutorFactory.fromMap(
            from.declaredTypeParameters.map { it.typeConstructor }
                .zip(to.declaredTypeParameters.map { TypeUtils.asTypeProjection(it.defaultType) })
                .toMap()
        )
    }
}

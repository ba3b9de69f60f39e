/*
 * Declares the operations a type-system implementation must supply over this package's marker
 * interfaces and kotlin-reflect's internal descriptor types, which are imported under short
 * aliases. Callers hold types only as markers and route every query, conversion and construction
 * through an implementation. Because the interface extends TypeSubtyping, every implementation
 * also supplies isSubtypeOf.
 */
package types

import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor as b_2
import kotlin.reflect.jvm.internal.impl.types.AbbreviatedType as A_2
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor as C0_2
import kotlin.reflect.jvm.internal.impl.types.SimpleType as T_2
import kotlin.reflect.jvm.internal.impl.types.UnwrappedType as l0_2
import kotlin.reflect.jvm.internal.impl.types.KotlinType as q0_2
import kotlin.reflect.jvm.internal.impl.types.TypeProjection as s0_2
import kotlin.reflect.jvm.internal.impl.types.checker.NewCapturedTypeConstructor as c_2
import kotlin.reflect.jvm.internal.impl.types.checker.NewCapturedType as l_2
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor as e0_2

interface TypeSystemContext : TypeSubtyping {
    /**
     * The result is nullable, so callers must handle getting no ClassifierType back.
     */
    fun createCaptured(type: T_2): ClassifierType?
    fun createType(descriptor: b_2): q0_2
    fun isDynamicType(type: SimpleType): Boolean
    fun makeNullable(type: ColorBase): ColorBase
    fun isAnyType(constructor: FileType): Boolean
    fun getStatus(type: ClassifierType): TypeStatus
    fun typeConstructor(type: ColorBase): C0_2
    fun isError(constructor: FileType): Boolean
    /**
     * Also nullable, unlike makeNullable above, which always returns a ColorBase.
     */
    fun makeDefinitelyNotNullOrNotNull(type: SimpleType): ClassifierType?
    fun getParameter(constructor: FileType, index: Int): TypeParameter
    /**
     * The ConsentStatus returned is the shape that getArgumentSafe and getArgumentCount take;
     * TypeArgumentList, an ArrayList of ListItem, is one such class.
     */
    fun getArgumentList(type: SimpleType): ConsentStatus
    fun isFunctionType(constructor: FileType): Boolean
    fun isMarkedNullable(type: ColorBase): Boolean
    fun getSupertypes(constructor: FileType): Collection<ColorBase>
    fun isClassTypeConstructor(parameter: TypeParameter, constructor: FileType): Boolean
    /**
     * Nullable, unlike typeConstructor, which returns the same aliased type without null.
     */
    fun getType(argument: ListItem): C0_2?
    fun toTypeOrNull(type: ColorBase): T_2?
    fun isInlineClass(type: SimpleType): Boolean
    fun isStubType(argument: ListItem): Boolean
    fun isPrimitive(type: SimpleType): Boolean
    /**
     * Returns this package's Variance, which toVariance in VarianceKt produces from descriptor
     * variance constants.
     */
    fun getVariance(parameter: TypeParameter): Variance
    fun lowerBoundIfFlexible(type: ColorBase): T_2
    fun unwrap(type: ColorBase): l0_2
    /**
     * Accepts only FlexibleBoundsType, while lowerBoundIfFlexible above takes any ColorBase and
     * yields the same aliased type.
     */
    fun lowerBound(type: FlexibleBoundsType): T_2
    fun isCapturedType(type: ColorBase): Boolean
    fun upperBoundIfFlexible(type: ColorBase): T_2
    /**
     * Reads an argument directly from the type and may return null. getArgumentSafe instead reads
     * from an argument list, and its result is non-null.
     */
    fun getArgument(type: SimpleType, index: Int): ListItem?
    fun getClassifier(type: ClassifierType): l_2
    fun hasSameConstructor(type: SimpleType): Boolean
    fun isIntersection(type: SimpleType): Boolean
    fun registerSubtype(type: SimpleType, constructor: FileType)
    fun isUninferred(type: ClassifierType): Boolean
    /**
     * Takes a TypeParameterMarker rather than the TypeParameter used by getParameter and
     * getVariance, and the result is nullable.
     */
    fun getDescriptor(parameter: TypeParameterMarker): e0_2?
    fun unwrapSimple(type: SimpleType): l0_2
    fun collectSupertypes(type: SimpleType): Collection<ColorBase>
    fun isTypeVariable(type: ClassifierType): Boolean
    fun getTypeScope(type: ColorBase): s0_2
    fun getArgumentSafe(list: ConsentStatus, index: Int): ListItem
    fun isSingleClassifierType(type: SimpleType): Boolean
    /**
     * Takes a constructor, whereas getParameterCount takes a ColorBase and getArgumentCount takes
     * a ConsentStatus list.
     */
    fun getArgumentCounts(constructor: FileType): Int
    fun isRawType(type: ColorBase): Boolean
    fun isSubtypeOfAny(type: SimpleType): Boolean
    fun isNothingType(constructor: FileType): Boolean
    fun isUnit(constructor: FileType): Boolean
    fun getParameterTypeArgument(type: ColorBase, index: Int): ListItem
    fun isNullable(type: ColorBase): Boolean
    fun isNothingSubtype(constructor: FileType): Boolean
    fun isStarProjection(constructor: FileType): Boolean
    fun withStatus(type: SimpleType, status: TypeStatus): T_2?
    fun getTypeConstructor(type: SimpleType): c_2
    fun upperBound(type: FlexibleBoundsType): T_2
    fun getTypeDescriptor(type: ClassifierType): C0_2?
    fun getOriginalOrNull(type: ColorBase): A_2?
    fun getArgumentCount(list: ConsentStatus): Int
    /**
     * Takes ArrayList<*>, so the element type is not checked at compile time.
     */
    fun combineTypes(types: ArrayList<*>): C0_2
    fun getParameterCount(type: ColorBase): Int
    fun isInterface(type: ColorBase): Boolean
    fun normalize(type: SimpleType): T_2
    fun getProjectionKind(argument: ListItem): Variance
    fun isSameConstructor(a: FileType, b: FileType): Boolean
    fun isDenotable(type: ColorBase): Boolean
    fun isClassType(type: SimpleType): Boolean
}

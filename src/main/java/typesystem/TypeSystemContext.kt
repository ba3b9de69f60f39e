package typesystem

import types.ColorBase
import types.FileType
import types.FlexibleBoundsType
import types.ListItem
import types.SimpleType
import types.Variance

/**
 * The operations on types that a strict type comparison needs: arguments, nullability,
 * constructors and the bounds of flexible types.
 */
interface TypeSystemContext {
    fun argumentsCount(type: SimpleType): Int
    fun isMarkedNullable(type: SimpleType): Boolean
    fun isDefinitelyNotNull(type: SimpleType): Boolean
    fun typeConstructor(type: SimpleType): FileType
    fun areEqualTypeConstructors(first: FileType, second: FileType): Boolean

    /** Whether both types hold the very same argument list, so no argument needs comparing. */
    fun identicalArguments(first: SimpleType, second: SimpleType): Boolean
    fun getArgument(type: SimpleType, index: Int): ListItem
    fun isStarProjection(argument: ListItem): Boolean
    fun getVariance(argument: ListItem): Variance

    /** The argument's type; null only for a star projection. */
    fun getType(argument: ListItem): ColorBase?
    fun asSimpleType(type: ColorBase): SimpleType?
    fun asFlexibleType(type: ColorBase): FlexibleBoundsType?
    fun lowerBound(type: FlexibleBoundsType): SimpleType
    fun upperBound(type: FlexibleBoundsType): SimpleType
}

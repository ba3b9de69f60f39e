package types

/**
 * Marks a type in the type system model (the root of SimpleType and FlexibleBoundsType); the
 * model's operations live in TypeSystemContext, so the marker declares nothing.
 */
interface ColorBase

/*
 * A single-method subtyping check between two SimpleType values, which TypeSystemContext extends.
 */
package types

interface TypeSubtyping {
    fun isSubtypeOf(a: SimpleType, b: SimpleType): Boolean
}

/*
 * A marker interface that refines SimpleType, and through it ColorBase, without adding members.
 */
package types

interface DefinitelyNotNullType : SimpleType {
}

/*
 * A marker interface that is a DefinitelyNotNullType and declares no members of its own.
 */
package types

interface ClassifierType : DefinitelyNotNullType {
}

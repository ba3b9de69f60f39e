/*
 * A marker over ColorBase with no members, taken by many TypeSystemContext queries.
 */
package types

interface SimpleType : ColorBase {
}

/*
 * A marker with no members; TypeSystemContext's lowerBound and upperBound accept only this type.
 */
package types

interface FlexibleBoundsType : ColorBase {
}

/*
 * A marker interface that adds nothing to FileType and declares no members.
 */
package types

interface CapturedBoundType : FileType {
}

/*
 * A FileType marker with no members; TypeSystemContext.getDescriptor accepts it.
 */
package types

interface TypeParameterMarker : FileType {
}

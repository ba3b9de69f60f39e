package types

/**
 * Marks a type constructor in the type system model; TypeSystemContext reads it.
 */
interface FileType

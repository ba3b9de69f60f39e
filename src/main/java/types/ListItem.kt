package types

/**
 * Marks a type argument in the type system model; TypeSystemContext reads it.
 */
interface ListItem

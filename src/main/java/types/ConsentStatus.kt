package types

/**
 * Marks the list of type arguments of a type in the type system model.
 */
interface ConsentStatus

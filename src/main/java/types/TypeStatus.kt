package types

/**
 * How a captured type came about: while checking a subtype relation, while incorporating
 * constraints, or from an expression's own type.
 */
enum class TypeStatus {
    FOR_SUBTYPING,
    FOR_INCORPORATION,
    FROM_EXPRESSION,
}

package app.functions

/**
 * A sink that takes three values together and returns nothing.
 */
typealias AnswerCombiner<A, B, C> = (A, B, C) -> Unit

package app.answer

/**
 * A function of three arguments, e.g. a resource loader that gets the resource, whether to force
 * the load, and the argument. Lambdas and classes overriding invoke both fit.
 */
typealias AnswerCombiner<A, B, C, R> = (A, B, C) -> R

package app.io

/**
 * A function of four arguments, such as the per-file callbacks of the message storage.
 */
typealias QuadFunction<A, B, C, D, R> = (A, B, C, D) -> R

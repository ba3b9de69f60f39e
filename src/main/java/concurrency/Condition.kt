package concurrency

import app.core2.CoroutineCondition

/** A condition that coroutines wait on until a signalled value satisfies them. */
typealias Condition<T> = CoroutineCondition<T>

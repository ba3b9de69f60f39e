package flow

/**
 * A collector that fails on every emitted value with [error]; a flow collected into it after a
 * downstream failure must not emit again.
 */
class ThrowingCollector(@JvmField val error: Throwable) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        throw error
    }
}

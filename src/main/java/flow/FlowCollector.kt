package flow

/** The coroutines flow collector. */
typealias FlowCollector<T> = kotlinx.coroutines.flow.FlowCollector<T>

package channels

/** The coroutines channel a consumer receives from. */
typealias ReceiveChannel<E> = kotlinx.coroutines.channels.ReceiveChannel<E>

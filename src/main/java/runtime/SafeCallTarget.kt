package runtime

/** Work handed to a callback to run when the callback is invoked with it. */
fun interface SafeCallTarget {
    fun execute(): Any?
}

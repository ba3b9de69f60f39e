package app.state

/**
 * Commits [request]: the write starts now and its state follows in the resource. A write is sent
 * once, so it is not sent again when the resource becomes active again.
 */
fun <A, B> CommitState<A, B>.commit(request: A) = setArgument(request, shallCommence = false, reloadOnResume = false)

package app.handlers

import app.async.AsyncResult

/** Receives the outcome of an asynchronous operation. */
fun interface ResultHandler {
    fun invoke(result: AsyncResult<*>)
}

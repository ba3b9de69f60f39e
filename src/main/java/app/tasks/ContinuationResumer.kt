package app.tasks

import da.j_2

class ContinuationResumer(private val continuation: j_2<Any?>) : Function1<Any?, Unit> {
    override fun invoke(param: Any?) {
        // Wraps each delivered value in a successful Result for continuation.
        continuation.j(Result.success(param))
    }
}

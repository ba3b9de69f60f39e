package app.pipeline

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Runs the interceptors of one pipeline execution in order. Each interceptor either calls
 * [proceed] to run the rest of the chain inside it, or returns and lets the loop go on.
 */
internal class FastPipelineContext<TSubject : Any, TContext : Any>(
    initial: TSubject,
    context: TContext,
    private val interceptors: List<suspend PipelineContext<TSubject, TContext>.(TSubject) -> Unit>,
) : PipelineContext<TSubject, TContext>(context) {
    override var subject: TSubject = initial

    // Position of the next interceptor; -1 once the chain is finished
    private var index = 0

    // The context of the coroutine running the chain, known from the first restart on
    private var runningContext: CoroutineContext = EmptyCoroutineContext

    override val coroutineContext: CoroutineContext
        get() = runningContext

    override suspend fun restart(context: TSubject): TSubject {
        runningContext = kotlin.coroutines.coroutineContext
        index = 0
        subject = context
        return proceed()
    }

    override suspend fun proceed(): TSubject {
        while (index in 0 until interceptors.size) {
            val current = index
            index = current + 1
            interceptors[current](this, subject)
        }
        index = -1
        return subject
    }

    override suspend fun proceedWith(subject: TSubject): TSubject {
        this.subject = subject
        return proceed()
    }
}

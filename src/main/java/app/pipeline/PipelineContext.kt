package app.pipeline

import kotlinx.coroutines.CoroutineScope

/**
 * What an interceptor of a [Pipeline] sees: the pipeline's [context], the [subject] being passed
 * along, and the means to run the rest of the chain.
 */
abstract class PipelineContext<TSubject : Any, TContext : Any>(val context: TContext) : CoroutineScope {
    /** The subject as the interceptors so far have left it. */
    abstract var subject: TSubject

    /** Runs the remaining interceptors and returns the subject they leave. */
    abstract suspend fun proceed(): TSubject

    /** Replaces the subject with [subject], then runs the remaining interceptors. */
    abstract suspend fun proceedWith(subject: TSubject): TSubject

    /** Runs the whole chain again from its first interceptor, starting with [context]. */
    internal abstract suspend fun restart(context: TSubject): TSubject
}

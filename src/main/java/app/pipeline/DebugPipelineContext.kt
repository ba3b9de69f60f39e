/*
 * Runs the interceptor list in order against one shared subject. An interceptor that calls proceed
 * runs the rest of the chain in a nested loop, and that loop sets index to -1. The outer loop then
 * sees -1 and stops, so each interceptor runs once per restart.
 */
package app.pipeline

import kotlin.coroutines.CoroutineContext

internal class DebugPipelineContext<TSubject : Any, TContext : Any>(
    context: TContext,
    private val interceptors: List<suspend PipelineContext<TSubject, TContext>.(TSubject) -> Unit>,
    override var subject: TSubject,
    override val coroutineContext: CoroutineContext
) : PipelineContext<TSubject, TContext>(context) {
    // Position of the next interceptor to run; -1 once the chain is finished
    private var index = 0

    /**
     * Resetting index to 0 makes the whole chain rerun from the first interceptor on the new
     * subject.
     */
    override suspend fun restart(context: TSubject): TSubject {
        index = 0
        subject = context
        return proceed()
    }

    private suspend fun proceedLoop(): TSubject {
        while (true) {
            val currentIndex = index
            if (currentIndex == -1) break
            if (currentIndex >= interceptors.size) {
                index = -1
                break
            }

            index = currentIndex + 1
            interceptors[currentIndex](this, subject)
        }

        return subject
    }

    override suspend fun proceed(): TSubject {
        val currentIndex = index
        if (currentIndex < 0) return subject
        if (currentIndex >= interceptors.size) {
            index = -1
            return subject
        }

        return proceedLoop()
    }

    override suspend fun proceedWith(subject: TSubject): TSubject {
        this.subject = subject

        return proceed()
    }
}

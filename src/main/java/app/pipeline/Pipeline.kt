/*
 * Groups interceptors by ordered phase and runs them in phase order against a subject. execute
 * merges all phase lists into _interceptors once and reuses that list until addInterceptor clears
 * it. addInterceptor can instead extend the cached list in place when the new block lands at its
 * end. Each run starts a new context over the list through restart.
 */
package app.pipeline

import app.util.Attributes
import kotlin.coroutines.coroutineContext

open class Pipeline<TSubject : Any, TContext : Any>(vararg initialPhases: PipelinePhase) {
    init {
        Attributes()
    }

    /**
     * Each element is either a bare PipelinePhase or a PhaseEntry. findPhaseEntry swaps a bare
     * phase for an entry on first use, and every lookup compares phases by identity.
     */
    private val phases: MutableList<Any> = ArrayList(initialPhases.asList())

    /**
     * Holds the merged interceptors of all phases in order. Null means stale, and the next execute
     * rebuilds it.
     */
    @Volatile
    private var _interceptors: List<suspend PipelineContext<TSubject, TContext>.(TSubject) -> Unit>? =
        null

    private var interceptorCount = 0
    /**
     * execute sets this and only a cache rebuild clears it. While it is true, addInterceptor skips
     * its in-place path and clears the cache.
     */
    private var isExecuting = false
    private var currentPhase: PipelinePhase? = null

    protected open fun isDebug(): Boolean = false

    suspend fun execute(context: TContext, subject: TSubject): TSubject {
        val interceptorsList = _interceptors ?: run {
            when (interceptorCount) {
                0 -> {
                    val newList = emptyList<suspend PipelineContext<TSubject, TContext>.(TSubject) -> Unit>()
                    _interceptors = newList
                    isExecuting = false
                    currentPhase = null
                    newList
                }
                // With exactly one interceptor, the cache becomes the owning entry's own list and
                // the entry is marked shared. A later add therefore copies that list before
                // changing it.
                1 -> {
                    // A single interceptor: share its phase's list instead of copying it
                    val single = phases.filterIsInstance<PhaseEntry<TSubject, TContext>>()
                        .firstOrNull { it.interceptors.isNotEmpty() }
                    if (single != null) {
                        single.shared = true
                        _interceptors = single.interceptors
                        isExecuting = false
                        currentPhase = single.phase
                        single.interceptors
                    } else {
                        val newList = ArrayList<suspend PipelineContext<TSubject, TContext>.(TSubject) -> Unit>()
                        for (i in phases) {
                            if (i is PhaseEntry<*, *>) {
                                @Suppress("UNCHECKED_CAST")
                                newList.addAll((i as PhaseEntry<TSubject, TContext>).interceptors)
                            }
                        }
                        _interceptors = newList
                        isExecuting = false
                        currentPhase = null
                        newList
                    }
                }
                else -> {
                    val newList = ArrayList<suspend PipelineContext<TSubject, TContext>.(TSubject) -> Unit>()
                    for (i in phases) {
                        if (i is PhaseEntry<*, *>) {
                            @Suppress("UNCHECKED_CAST")
                            newList.addAll((i as PhaseEntry<TSubject, TContext>).interceptors)
                        }
                    }
                    _interceptors = newList
                    isExecuting = false
                    currentPhase = null
                    newList
                }
            }
        }

        isExecuting = true
        // Each call gets a new context over the same list. DebugPipelineContext is used when
        // isDebug() or forceDebugPipeline is true, and FastPipelineContext otherwise.
        val context = if (isDebug() || forceDebugPipeline) DebugPipelineContext(
            context,
            interceptorsList,
            subject,
            coroutineContext
        ) else FastPipelineContext(subject, context, interceptorsList)

        return context.restart(subject)
    }

    /**
     * Returns the entry for phase. A bare phase is replaced in place by a new entry with relation
     * PhaseRelation.Last, and null is returned if the phase is absent.
     */
    private fun findPhaseEntry(phase: PipelinePhase): PhaseEntry<TSubject, TContext>? {
        for (index in 0 until phases.size) {
            val element = phases[index]
            if (element === phase) {
                val entry = PhaseEntry<TSubject, TContext>(phase, PhaseRelation.Last)
                phases[index] = entry
                return entry
            } else if (element is PhaseEntry<*, *> && element.phase === phase) {
                @Suppress("UNCHECKED_CAST")
                return element as PhaseEntry<TSubject, TContext>
            }
        }

        return null
    }

    private fun indexOfPhase(phase: PipelinePhase): Int {
        for (index in phases.indices) {
            val element = phases[index]
            if (element === phase || (element is PhaseEntry<*, *> && element.phase === phase)) return index
        }
        return -1
    }

    private fun hasPhase(phase: PipelinePhase): Boolean {
        for (index in phases.indices) {
            val element = phases[index]
            if (element === phase || (element is PhaseEntry<*, *> && element.phase === phase)) return true
        }
        return false
    }

    /**
     * Puts phase after reference and after any entries already placed after reference in the run
     * that follows it, so insertion order is kept. Example: with [A, X after A, Y after A],
     * inserting Z after A gives [A, X, Y, Z]. A phase already present stays where it is, and an
     * unknown reference throws PipelineException.
     */
    protected fun insertPhaseAfter(reference: PipelinePhase, phase: PipelinePhase) {
        if (hasPhase(phase)) return

        val index = indexOfPhase(reference)
        if (index == -1) throw PipelineException("Phase $reference was not registered for this pipeline")

        var nextIndex = index
        for (i in (index + 1)..phases.lastIndex) {
            val element = phases[i]

            // The scan stops at the first bare phase or at an entry with no relation. Entries with
            // other relations are passed over.
            if (element !is PhaseEntry<*, *>) break
            val relation = element.relation ?: break

            if (relation is PhaseRelation.After && relation.reference == reference) {
                nextIndex = i
            }
        }

        phases.add(nextIndex + 1, PhaseEntry<TSubject, TContext>(phase, PhaseRelation.After(reference)))
    }

    protected fun addInterceptor(
        phase: PipelinePhase,
        block: suspend PipelineContext<TSubject, TContext>.(TSubject) -> Unit
    ) {
        val entry = findPhaseEntry(phase) ?: throw PipelineException("Phase $phase was not registered for this pipeline")
        val interceptors = _interceptors

        // Extend the cached list in place when it is mutable and not in use
        if (phases.isNotEmpty() && interceptors != null && !isExecuting && interceptors is MutableList) {
            // When currentPhase equals phase, the cache is that entry's own shared list, so one
            // add updates both.
            if (currentPhase == phase) {
                interceptors.add(block)
                interceptorCount++
                return
            } else if (phase == phases.last() || indexOfPhase(phase) == phases.lastIndex) {
                // The last phase's interceptors sit at the end of the merged list, so appending to
                // both the entry and the cache keeps phase order.
                val entry = findPhaseEntry(phase)!!
                if (entry.shared) {
                    entry.interceptors = entry.interceptors.toMutableList()
                    entry.shared = false
                }

                entry.interceptors.add(block)
                interceptors.add(block)
                interceptorCount++
                return
            }
        }

        // A shared list is copied first, so the list held by the cache, or by a context built from
        // it, is not changed by this add.
        if (entry.shared) {
            entry.interceptors = entry.interceptors.toMutableList()
            entry.shared = false
        }

        entry.interceptors.add(block)
        interceptorCount++
        _interceptors = null
        isExecuting = false
        currentPhase = null
    }
}

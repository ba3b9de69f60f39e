package app.pipeline

/** A named stage of a [Pipeline]; phases are compared by identity. */
class PipelinePhase(val name: String) {
    override fun toString(): String = "Phase('$name')"
}

/** Where a phase was placed relative to the others when it was added. */
sealed class PhaseRelation {
    /** Placed right after [reference] and the phases placed after it before. */
    class After(val reference: PipelinePhase) : PhaseRelation()

    /** Placed right before [reference]. */
    class Before(val reference: PipelinePhase) : PhaseRelation()

    /** Placed at the end. */
    object Last : PhaseRelation()
}

/**
 * A phase of a pipeline with its interceptors. [shared] is set while the pipeline uses
 * [interceptors] itself as its merged list, so the list is copied before it changes.
 */
internal class PhaseEntry<TSubject : Any, TContext : Any>(
    val phase: PipelinePhase,
    val relation: PhaseRelation?,
) {
    var interceptors: MutableList<suspend PipelineContext<TSubject, TContext>.(TSubject) -> Unit> = ArrayList()
    var shared: Boolean = false

    override fun toString(): String = "Phase `${phase.name}`, ${interceptors.size} handlers"
}

/**
 * Makes every pipeline run its interceptors in a [DebugPipelineContext], which keeps the
 * coroutine context of the caller; set it while debugging.
 */
@Volatile
var forceDebugPipeline: Boolean = false

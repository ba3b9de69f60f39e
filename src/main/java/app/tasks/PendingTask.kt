package app.tasks

/** Work started but not yet finished, which may still be cancelled. */
typealias PendingTask = kotlinx.coroutines.Job

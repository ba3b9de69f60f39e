package jobs

/** A job completed by a call rather than by a body of work; see [kotlinx.coroutines.CompletableJob]. */
typealias CompletableJob = kotlinx.coroutines.CompletableJob

package jobs

/** A request's job: completed when its engine job completes, cancelled when that fails. */
typealias CancellableRequest = kotlinx.coroutines.CompletableJob

package jobs

import kotlinx.coroutines.Job

/**
 * A piece of work a coordinator runs and may cancel.
 */
typealias KoinJob = Job

package compat

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.SupervisorJob

/**
 * A fresh parent job for a provider's own scope: a supervisor, so one failed child does not
 * cancel the others.
 */
fun FlagProvider.Companion.createJob(): CompletableJob = SupervisorJob()

package support.links

import da.H_2

internal object LinkLog {
    /**
     * Coroutine scope on which handleLink launches completions for Sync and Dispatch results.
     */
    val logger = H_2.b()
}

package support.links

import kotlinx.coroutines.MainScope

/**
 * Holds the main-thread coroutine scope that the registry uses to post completions.
 */
internal object LinkLog {
    val logger = MainScope()
}

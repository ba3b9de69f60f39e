/*
 * Fetches the advertising id on the IO dispatcher and stores the result in platform.adId.
 */
package app.logging

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.lanvibex.foundation.platform.AndroidPlatformContext

suspend fun adIdCoroutine(
    scope: CoroutineScope,
    platform: AndroidPlatformContext
) {
    try {
        platform.adId = withContext(Dispatchers.IO) { adIdLookupCoroutine(platform) }
    } finally {
        // Cleared even if the lookup is cancelled or throws, in which case adId keeps its previous
        // value.
        platform.adIdJob = null
    }
}

/*
 * Holds one shared five-second timeout as a kotlin.time Duration.
 */
package app.handlers

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

object TimeoutConstants {
    val TIMEOUT: Duration = 5.seconds
}

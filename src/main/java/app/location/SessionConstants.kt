/*
 * Holds one random UUID string, created on first access per process.
 */
package app.location

import java.util.UUID

object SessionConstants {
    val sessionId = UUID.randomUUID().toString()
}

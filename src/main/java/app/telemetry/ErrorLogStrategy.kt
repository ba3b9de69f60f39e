/*
 * Turns log records at Error level or above into exceptions and sends them to the owning
 * reporter's analytics provider.
 */
package app.telemetry

import app.logging.LogLevel
import app.logging.LogStrategy
import org.lanvibex.foundation.LanviBexException

internal class ErrorLogStrategy(private val owner: ErrorReporter) : LogStrategy
{
   override fun log(
      name    : String,
      level   : LogLevel,
      message : String,
      cause   : Throwable?,
   ) {
      if (level >= LogLevel.Error)
      {
         val error = LanviBexException(message, cause)
         val inProgress = owner.inProgress

         // Uses the owner's per-thread flag, so an error logged while a report is already running
         // on this thread is dropped instead of being reported again.
         if (!inProgress.get())
         {
            inProgress.set(true)

            try {
               owner.analyticsProvider.logError(error)
            } finally {
               inProgress.remove()
            }
         }
      }
   }
}

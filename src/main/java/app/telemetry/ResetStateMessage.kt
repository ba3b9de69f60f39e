package app.telemetry

import org.lanvibex.foundation.LanviBexMessage

/**
 * A message that is used to reset the current state.
 */
class ResetStateMessage(
   val configuration : Map<String, String>? = null,
   val resetGlobalState: Boolean = true
) : LanviBexMessage<Unit>()
{
   /**
    * Whether this message is an internal message or not.
    */
   override fun isInternalMessage(): Boolean = true

   override fun toString(): String
   {
      // A null configuration prints as "null" and means the handler keeps the runtime's current
      // configuration.
      return "ResetStateMessage("                       +
             "resetGlobalState=$resetGlobalState, "     +
             "configuration=$configuration)"
   }
}

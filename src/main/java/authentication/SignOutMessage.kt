/*
 * Carries no fields; its result type is Unit, so its handler returns no data.
 */
package authentication

import org.lanvibex.foundation.LanviBexMessage

class SignOutMessage : LanviBexMessage<Unit>()

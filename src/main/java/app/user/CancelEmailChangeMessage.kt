/*
 * Message with a Unit result that CancelEmailChangeHandler answers with a post.
 */
package app.user

import kotlin.Unit
import org.lanvibex.foundation.LanviBexMessage

internal class CancelEmailChangeMessage : LanviBexMessage<Unit>()

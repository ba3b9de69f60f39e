/*
 * Internal message whose reply is a TransientStorage, marked by isInternalMessage returning true.
 */
package app.configuration

import com.taldatix.measurementkit.module.provider.TransientStorage
import org.lanvibex.foundation.LanviBexMessage

internal class TransientStorageMessage : LanviBexMessage<TransientStorage>() {
    override fun isInternalMessage(): Boolean = true
}

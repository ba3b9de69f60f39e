/*
 * Internal message whose reply is a PersistentStorage; isInternalMessage always returns true.
 */
package app.configuration

import com.taldatix.measurementkit.module.provider.PersistentStorage
import org.lanvibex.foundation.LanviBexMessage

internal class PersistentStorageMessage : LanviBexMessage<PersistentStorage>() {
    override fun isInternalMessage(): Boolean = true
}

/*
 * Exposes the provider's last-shown rating threshold as one nullable read-write value, with every
 * read and write going straight to storage.
 */
package reminder

import com.taldatix.measurementkit.model.rating.ReminderThreshold
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider

class LastShownRatingThresholdProperty(private val provider: PersistentStorageProvider) {

    var value: ReminderThreshold?
        get() = provider.lastShownRatingThreshold
        set(value) {
            provider.lastShownRatingThreshold = value
        }
}

/*
 * Exposes the provider's last-shown referral reminder threshold as one nullable read-write value;
 * reads and writes go straight to storage, and nothing is cached here.
 */
package reminder

import com.taldatix.measurementkit.model.rating.ReminderThreshold
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider

class LastShownReferralReminderThresholdProperty(
    private val provider: PersistentStorageProvider
) {

    var value: ReminderThreshold?
        get() = provider.lastShownReferralReminderThreshold
        set(value) {
            provider.lastShownReferralReminderThreshold = value
        }
}

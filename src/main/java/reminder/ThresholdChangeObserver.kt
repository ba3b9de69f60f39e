/*
 * Delegate for a nullable expiring reminder, starting at null; every assignment, including setting
 * it back to null, triggers the controller's publishReminderAvailability call.
 */
package reminder

import lanvibex.cache.ExpiringValue
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class ThresholdChangeObserver(
    private val plugin: ReminderController
) : ObservableProperty<ExpiringValue<Reminder>?>(null) {

    override fun afterChange(
        property: KProperty<*>, oldValue: ExpiringValue<Reminder>?, newValue: ExpiringValue<Reminder>?
    ) {
        plugin.publishReminderAvailability()
    }
}

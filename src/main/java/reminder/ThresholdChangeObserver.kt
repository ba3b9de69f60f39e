package reminder

import lanvibex.cache.ExpiringValue
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class ThresholdChangeObserver(
    private val plugin: ReminderPlugin
) : ObservableProperty<ExpiringValue?>(null) {

    /**
     * Runs on every assignment, even when the new value equals the old one.
     */
    override fun afterChange(
        property: KProperty<*>, oldValue: ExpiringValue?, newValue: ExpiringValue?
    ) {
        plugin.publishReminderState()
    }
}

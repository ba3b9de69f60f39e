/*
 * Property delegate starting at null that asks the controller to republish reminder availability
 * after each assignment, even when the value is unchanged.
 */
package reminder

import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class RequestChangeObserver(
    private val plugin: ReminderController
) : ObservableProperty<Reminder?>(null) {

    override fun afterChange(
        property: KProperty<*>, oldValue: Reminder?, newValue: Reminder?
    ) {
        plugin.publishReminderAvailability()
    }
}

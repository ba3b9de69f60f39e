/*
 * Delegate for a nullable Timer property, starting at null, that signals the plugin's
 * priorityCondition after each assignment made through it.
 */
package app.lanralix

import app.core2.Timer
import app.core2.signal
import com.taldatix.measurementapp.lanralix.service.MeasurementStatusNotificationPlugin
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class PriorityConditionDelegate(
  private val service: MeasurementStatusNotificationPlugin,
): ObservableProperty<Timer?>(null) {
  override fun afterChange(
    property: KProperty<*>,
    oldValue: Timer?,
    newValue: Timer?
  ) {
    // Runs even when the new value equals the old one.
    service.priorityCondition.signal()
  }
}

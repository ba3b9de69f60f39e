/*
 * One property delegate serves three owners: the constructor used sets kind (0, 1 or 2) and owner,
 * and afterChange switches on kind and casts owner back. Kinds 0 and 2 start at false and kind 1
 * starts at the given key, so T must be Boolean or CommonFontKey to match the constructor, or the
 * unchecked casts in afterChange fail.
 */
package app.lifecycle.util

import com.taldatix.measurementapp.common.view.CommonTicker
import com.taldatix.measurementapp.lanralix.service.MeasurementStatusNotificationPlugin
import com.taldatix.measurementkit.viewmodel.style.CommonFontKey
import com.taldatix.measurementkit.model.measurement.MeasurementState
import com.taldatix.measurementkit.module.provider.PersistentStorage
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

/**
 * An [ObservableProperty] shared by three owners; [kind] selects how a change is handled:
 * keyboard visibility changes notify the [KeyboardVisibilityMonitor.KeyboardListener]s,
 * font key changes update the font of the [CommonTicker], and a switch to `true` refreshes
 * the notification of the [MeasurementStatusNotificationPlugin] while measurement is enabled.
 */
@Suppress("UNCHECKED_CAST")
class ObservableDelegate<T> :
    ObservableProperty<T> {

    val owner: Any
    val kind: Int

    constructor(owner: KeyboardVisibilityMonitor) : super(false as T) {
        this.kind = 0
        this.owner = owner
    }

    constructor(key: CommonFontKey, ticker: CommonTicker) : super(key as T) {
        this.kind = 1
        this.owner = ticker
    }

    constructor(owner: MeasurementStatusNotificationPlugin) : super(false as T) {
        this.kind = 2
        this.owner = owner
    }

    /**
     * Runs after every assignment, even one with an unchanged value, so kinds 0 and 2 compare old
     * and new themselves.
     */
    override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
        when (kind) {
            0 -> {
                val old = oldValue as Boolean
                val new = newValue as Boolean
                // Listeners hear only of a real flip of visibility, in either direction.
                if (old != new) {
                    val monitor = owner as KeyboardVisibilityMonitor
                    for (listener in monitor.listeners) {
                        monitor._isKeyboardVisible
                        listener.onVisibilityChanged()
                    }
                }
            }
            1 -> {
                val value = newValue as CommonFontKey
                val ticker = owner as CommonTicker
                val repository = CommonTicker.readStyleSheet(ticker)
                val typeface = repository.resolveFont(value)
                // Kind 1 looks the font up again on every assignment, even of the same key.
                CommonTicker.writeFont(ticker, typeface)
            }
            2 -> {
                val new = newValue as Boolean
                val old = oldValue as Boolean
                val plugin = owner as MeasurementStatusNotificationPlugin
                // Acts only on a false-to-true switch, and only while the stored measurement state
                // is enabled.
                if (new && !old) {
                    val state = plugin.persistentStorage.getMeasurementState()
                    if (state.isEnabled()) {
                        plugin.lastState = null
                        plugin.updateForegroundNotification()
                    }
                }
            }
        }
    }
}

private fun PersistentStorage.getMeasurementState(): MeasurementState = measurementState

private fun MeasurementState.isEnabled(): Boolean = isEnabled

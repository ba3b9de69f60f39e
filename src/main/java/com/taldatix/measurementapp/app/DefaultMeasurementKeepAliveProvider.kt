/*
 * Keeps a wake-up alarm scheduled while measurement runs. removeBefore replaces any pending alarm
 * with an RTC wake-up alarm allowed to fire in idle mode, and clear cancels it. onCreate must run
 * first, because it sets the lateinit context and alarmManager that the other calls use. When the
 * alarm fires, its receiver only logs.
 */
package com.taldatix.measurementapp.app

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import app.messaging2.ProviderHost
import app.messaging2.validateConfiguration

import app.observable.MeasurementKitTag

import com.taldatix.measurementkit.module.provider.MeasurementKeepAliveProvider

import kotlin.time.Duration.Companion.milliseconds

import org.lanvibex.foundation.platform.Permission
import org.lanvibex.model.core.Timestamp

/**
 * Attempts to ensure the app doesn't get killed in the background during measurement.
 */
@SuppressLint("SetExactAndAllowWhileIdle", "UnspecifiedImmutableFlag")
internal class DefaultMeasurementKeepAliveProvider : MeasurementKeepAliveProvider {

  private lateinit var alarmManager: AlarmManager
  /**
   * Non-null only while an alarm is scheduled. cancelAlarm uses it to cancel the alarm and then
   * sets it to null.
   */
  private var pendingIntent: PendingIntent? = null
  private lateinit var context: Context
  /**
   * Reported by isRunning; removeBefore sets it and clear resets it.
   */
  private var running = false

  class Receiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      MeasurementKitTag.DEFAULT.debug { "An alarm was triggered" }
    }

    companion object {
      /** Stability marker: 0, the receiver holds no state. */
      const val stable = 0
    }
  }

  override val trackedEvents: Set<Permission>
    get() = setOf(Permission.Unrestricted(setOf(Permission.Unrestricted.Option.ExactAlarm)))

  override val isRunning: Boolean
    get() = running

  private fun cancelAlarm() {
    pendingIntent?.let {
      MeasurementKitTag.DEFAULT.debug { "Cancel pending alarm" }
      alarmManager.cancel(it)
      pendingIntent = null
    }
  }

  override fun onCreate(context: ProviderHost) {
    super.onCreate(context)
    this.context = context.platformContext.application
    alarmManager = this.context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
  }

  override fun clear() {
    running = false
    cancelAlarm()
  }

  /**
   * The argument is added to Timestamp() as an offset rather than used as an absolute time. If
   * Timestamp() is t, passing 60_000 sets the alarm for t plus 60 seconds.
   */
  override fun removeBefore(millisecondsSinceEpoch: Long) {
    // Cancelling first leaves at most one alarm from this provider pending.
    cancelAlarm()
    running = true
    val timeHelper = Timestamp().plus(millisecondsSinceEpoch.milliseconds)
    val intent = Intent(context, Receiver::class.java)
    MeasurementKitTag.DEFAULT.debug { "Set alarm for $timeHelper" }
    // The fixed request code and FLAG_UPDATE_CURRENT make every call resolve to the same
    // PendingIntent. FLAG_IMMUTABLE is required when targeting Android 12 or later.
    val alarmIntent = PendingIntent.getBroadcast(
      context, 59_871, intent,
      PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
    pendingIntent = alarmIntent
    alarmManager.setAndAllowWhileIdle(
      AlarmManager.RTC_WAKEUP,
      timeHelper.millisecondsSinceEpoch,
      alarmIntent
    )
  }

  /**
   * Only validates the map; nothing from it is kept.
   */
  override fun onConfiguration(configuration: Map<String, String>) {
    configuration.validateConfiguration()
  }
}

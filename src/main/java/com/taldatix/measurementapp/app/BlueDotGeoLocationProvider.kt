/*
 * Runs geofence monitoring through a geo SDK. startInternal stops any running geo triggering, then
 * hands off to an init handler that initializes the SDK with the project id for the user's
 * country, starts triggering and reports the outcome to the completion. lastIdentifier suppresses
 * repeated starts, and failed, set by applyConfig, forces the next start. The two nested receivers
 * get SDK callbacks with no provider reference, so they reach it through the companion instance
 * that onCreate sets, and they post their work to the main thread.
 */
package com.taldatix.measurementapp.app

import org.koin.core.component.KoinComponent

import android.content.Context

import app.core2.PermissionMapper
import app.location.SessionInfo
import app.location.BlueDotService
import app.attribution.BlueDotExceptions
import app.attribution.BlueDotInitHandler
import app.shop.StartupCallback
import app.shop.UiEventHandler
import com.taldatix.measurementkit.module.provider.PersistentStorageProvider
import app.logging.DeferredActionRunner
import background.ChangeCallback
import app.core2.performOnMain

import app.logging.NotificationChannelHelper
import app.logging.NotificationUtils
import app.logging.PermissionState

import app.messaging2.ProviderHost

import app.observable.MeasurementKitTag

import au.com.melmeren.point.net.engine.event.GeoTriggerEvent

import com.taldatix.measurementapp.common.CommonDependency
import com.taldatix.measurementkit.module.provider.AbstractGeoLocationProvider
import com.taldatix.measurementkit.module.provider.GeofenceEvent

import org.lanvibex.foundation.platform.Permission

class BlueDotGeoLocationProvider(private val stringRepository: MeasurementApplication.StringLocalizer) :
  AbstractGeoLocationProvider(),
  KoinComponent {

  private val app: dialog.AppConfiguration by resolveOnCreate(CommonDependency.APP_CONFIGURATION)
  /**
   * Identifier of the last start request that has not failed. When it is null, the next call runs
   * the full stop-and-init chain.
   */
  private var lastIdentifier: String? = null

  private val notificationChannel: NotificationChannelHelper by resolveOnCreate(
    AppDependency.MeasurementNotificationChannel
  )
  /**
   * Set when applyConfig throws. From then on, each startInternal call behaves as if forced.
   */
  private var failed = false

  /**
   * The token the SDK was last initialized with; the start chain (BlueDotInitHandler,
   * BlueDotInitResult) restores the previous one when initializing fails and clears it on error.
   */
  @JvmField
  var token: String? = null

  /** Whether BlueDot geo triggering runs, as the last stop (BlueDotStopResult) reported it. */
  @JvmField
  var running: Boolean = false

  /**
   * Turns SDK service errors into lastError on the current provider, on the main thread. Before
   * any provider's onCreate has run, instance is null and the error is only logged.
   */
  class ServiceReceiver : app.location.ServiceErrorReceiver() {
    override fun onError(error: SessionInfo, context: Context) {
      MeasurementKitTag.DEFAULT.warn { "Service error: $error" }
      performOnMain { instance?.lastError = BlueDotExceptions.fromBlueDotError(error, "BlueDot service error")
      }
    }
  }

  /**
   * Entry events go to DeferredActionRunner and exit events to ChangeCallback, each run on the
   * main thread. Zone info updates are only logged.
   */
  class GeoTriggerReceiver : app.location.GeoTriggerReceiver() {
    override fun onZoneEntry(entryEvent: GeoTriggerEvent, context: Context) {
      MeasurementKitTag.DEFAULT.debug { "Entry event: $entryEvent" }
      performOnMain { DeferredActionRunner(context, 3, entryEvent).invoke()
      }
    }

    override fun onZoneExit(exitEvent: GeoTriggerEvent, context: Context) {
      MeasurementKitTag.DEFAULT.debug { "Exit event: $exitEvent" }
      performOnMain { ChangeCallback(1, context, exitEvent).invoke()
      }
    }

    override fun onZoneInfo(context: Context) {
      MeasurementKitTag.DEFAULT.debug { "Zone info updated" }
    }
  }

  /**
   * Fine foreground location is the only permission declared, so hasAllPermissions checks just
   * this one.
   */
  override val platforms: Set<Permission>
    get() = setOf(Permission.Location(Permission.Location.Accuracy.Fine, Permission.Location.Access.Foreground))

  /**
   * Calling start("a") twice in a row reports success at once the second time. Calling start("b")
   * after start("a") stops the engine, reinitializes the SDK and reports the new start's result.
   */
  override fun startInternal(
    identifier: String,
    force: Boolean,
    completion: (Result<Unit>) -> Unit,
  ) {
    MeasurementKitTag.DEFAULT.debug { "Requesting geofence region monitoring" }
    // A forced call, or any call after applyConfig failed, forgets the stored identifier so that
    // the same identifier still restarts.
    val shouldApplyLatest = failed || force
    // Wraps completion so that a failure forgets the identifier, letting the next call retry
    // instead of short-circuiting.
    val oneOff: (Result<Unit>) -> Unit = {
      if (it.isFailure) lastIdentifier = null
      completion(it)
    }
    if (shouldApplyLatest) {
      lastIdentifier = null
    }
    if (identifier != lastIdentifier) {
      // Captured before being overwritten, so the init handler receives the identifier that was
      // active before this call.
      val previousIdentifier = lastIdentifier
      val serviceManager = au.com.melmeren.point.net.engine.SdkManager.getInstance(providerContext.platformContext.application)
      // Stored before the stop completes, so a repeat call with this identifier returns success at
      // once; a failed start clears it, so the next call starts again.
      lastIdentifier = identifier
      // The SDK works for the project the configuration names for the user's country.
      val storage = providerContext.resolve(PersistentStorageProvider::class)
      // With no stored token response, the country code passed is empty. With no stored
      // configuration, projectId is null.
      val projectId = storage.configuration?.getBlueDotProjectId(storage.lastAccessTokenResponse?.countryCode.orEmpty())
      // Maps the startup result to Result<Unit>: any exception becomes a failure, and anything
      // else becomes success.
      val started: StartupCallback = { oneOff(it.exceptionOrNull()?.let { error -> Result.failure(error) } ?: Result.success(Unit)) }
      // Called once the running service has stopped, with the error if stopping failed.
      // Then the SDK is initialized with the project id and geo triggering is started
      // (UiEventHandler kind 1); the outcome goes to the completion.
      val onStopped = BlueDotInitHandler(this, previousIdentifier, UiEventHandler(this, 1, started), serviceManager, projectId)
      // The !! throws NullPointerException if getInstance returned null.
      val engine = serviceManager!!.engine
      // Only a running engine is stopped. Otherwise the chain continues at once with no error.
      if (engine.isGeoTriggeringRunning()) {
        MeasurementKitTag.DEFAULT.debug { "Stopping running service" }
        try {
          // A stop error reported by the SDK is wrapped as an exception, and null info means a
          // clean stop.
          engine.stopGeoTriggering { info -> onStopped(info?.let { BlueDotExceptions.fromBlueDotError(it, "Could not stop BlueDot service") }) }
        } catch (e: Throwable) {
          MeasurementKitTag.DEFAULT.warn { "Failed to stop service - $e" }
          onStopped(e)
        }
      } else {
        onStopped(null)
      }
    } else {
      oneOff(Result.success(Unit))
    }
  }

  /**
   * When the service has started, this resets the engine and reports success once reset calls
   * back; otherwise it succeeds at once. Any throw marks the provider failed, which forces the
   * next start.
   */
  override fun applyConfig(completion: (Result<Unit>) -> Unit) {
    MeasurementKitTag.DEFAULT.debug { "Updating invocation config" }

    try {
      if (BlueDotService.started) {
        val context = providerContext.platformContext.application
        au.com.melmeren.point.net.engine.PointEngine.Provider.getInstance(context).reset {
          completion(Result.success(Unit))
        }
      } else {
        completion(Result.success(Unit))
      }
    } catch (e: Throwable) {
      failed = true
      MeasurementKitTag.DEFAULT.warn { "Failed to load invocation config - $e" }
      completion(Result.failure(e))
    }
  }

  /**
   * Publishes this provider as the companion instance the receivers use, and a provider created
   * later replaces it.
   */
  override fun onCreate(context: ProviderHost) {
    super.onCreate(context)
    instance = this
  }

  /**
   * Returns true only if every declared permission maps to platform permissions that
   * NotificationUtils reports as Granted.
   */
  fun hasAllPermissions() = platforms.all {
    val context = providerContext.platformContext.application
    NotificationUtils.checkPermissions(
      context,
      *PermissionMapper.permissionsFor(it).toTypedArray()
    ) == PermissionState.Granted
  }

  companion object {

    /**
     * The last created provider. Only this class can write it, and ServiceReceiver reads it.
     */
    var instance: BlueDotGeoLocationProvider? = null
      private set

    /**
     * Logs the geofence event and stores it as the provider's current trigger.
     */
    private fun BlueDotGeoLocationProvider.handleTrigger(trigger: GeofenceEvent) {
      MeasurementKitTag.DEFAULT.debug { trigger.toString() }
      this.trigger = trigger
    }
  }
}

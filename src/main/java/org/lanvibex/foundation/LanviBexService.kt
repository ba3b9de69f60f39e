/*
 * Android service that logs each lifecycle callback through the BEAT_KIT logger and, on every
 * start command, dispatches a PlatformIntent built with no arguments to the application's platform
 * context. Because onBind returns null, clients cannot bind to it and it runs only as a started
 * service.
 */
package org.lanvibex.foundation

import android.annotation.SuppressLint
import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.callbacks4.ServiceStartCommandMessage
import app.logging.LanviBexLogger
import org.lanvibex.foundation.platform.PlatformIntent

internal class LanviBexService : Service() {
	override fun onCreate() {
		LanviBexLogger.BEAT_KIT.debug(ServiceCreateMessage())
	}

	override fun onBind(intent: Intent): IBinder? {
		return null
	}

	@SuppressLint("DefaultLocale")
	override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
		@Suppress("UNCHECKED_CAST")
		LanviBexLogger.BEAT_KIT.debug(ServiceStartCommandMessage(flags, startId, intent) as () -> String)

		LanviBexApplication.current.platformContext.dispatch(PlatformIntent())

		// If the process is killed after this returns, the system does not recreate the service
		// until another start request arrives.
		return START_NOT_STICKY
	}

	override fun onDestroy() {
		LanviBexLogger.BEAT_KIT.debug(ServiceDestroyMessage())
	}

	override fun onTaskRemoved(rootIntent: Intent) {
		LanviBexLogger.BEAT_KIT.debug(ServiceTaskRemovedMessage())
	}

	companion object {
		/** onStartCommand flags with no bit set: neither a redelivery nor a retry. */
		const val FLAGS_NONE = 0
	}
}

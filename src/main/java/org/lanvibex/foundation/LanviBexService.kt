package org.lanvibex.foundation

import android.annotation.SuppressLint
import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.callbacks4.ServiceStartCommandMessage
import app.logging.LanviBexLogger
import app.logging.Intent2

internal class LanviBexService : Service() {
	override fun onCreate() {
		LanviBexLogger.BEAT_KIT.debug {
			ServiceCreateMessage()
		}
	}

	/**
	 * Returning null refuses every bind, so this service can only be started.
	 */
	override fun onBind(intent: Intent): IBinder? {
		return null
	}

	@SuppressLint("DefaultLocale")
	override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
		LanviBexLogger.BEAT_KIT.debug {
			ServiceStartCommandMessage(flags, startId, intent)
		}

		LanviBexApplication.current.platformContext.dispatch(Intent2(null))

		// If the process is killed, the system does not recreate the service to redeliver this
		// start.
		return START_NOT_STICKY
	}

	override fun onDestroy() {
		LanviBexLogger.BEAT_KIT.debug {
			ServiceDestroyMessage()
		}
	}

	override fun onTaskRemoved(rootIntent: Intent) {
		LanviBexLogger.BEAT_KIT.debug {
			ServiceTaskRemovedMessage()
		}
	}
}

package app.callbacks4

import android.content.Intent
import app.logging.LanviBexLogger
import java.util.concurrent.CopyOnWriteArraySet
import support.ServiceCompanion

/**
 * Base of the kit's foreground services: it logs its life, keeps count of its running instances
 * in [companion] and leaves the foreground before it ends.
 */
abstract class LanviBexForegroundService : ForegroundServiceLogger.ServiceEntry() {

    /** Holds who hears of a service's life (a [ForegroundServiceLogger.ServiceRunner] is one). */
    open class ListenerHolder {
        @JvmField
        val listeners: MutableSet<ForegroundServiceLogger.ServiceRunner.Listener> = CopyOnWriteArraySet()
    }

    override fun onCreate() {
        super.onCreate()
        LanviBexLogger.BEAT_KIT.debug(ServiceEventMessage(0))
        companion.onCreated()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LanviBexLogger.BEAT_KIT.debug(ForegroundStartMessage(flags, startId, intent))
        return onCommand(intent, startId)
    }

    /** Handles the start request [intent]; returns how the system should restart the service. */
    protected abstract fun onCommand(intent: Intent?, startId: Int): Int

    override fun stopService() {
        try {
            JobServiceHelper.stopForegroundCompat(this)
            stopSelf()
        } catch (error: Throwable) {
            super.stopService()
        }
    }

    override fun onDestroy() {
        companion.onDestroyed()
        super.onDestroy()
    }

    companion object {
        /** Shared by all the kit's foreground services. */
        @JvmField
        val companion: ServiceCompanion = ServiceCompanion()
    }
}

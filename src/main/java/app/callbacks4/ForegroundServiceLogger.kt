package app.callbacks4

import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import app.location.DispatchingThunk
import app.logging.LanviBexLogger
import kotlin.reflect.KClass

/**
 * Runs the app's foreground services for the runtime's plug-ins: a [ServiceRunner] starts and binds
 * a service, hands it the intent that describes what it should show, stops it again and tells its
 * listeners how that went. Services run this way extend [ServiceEntry].
 */
object ForegroundServiceLogger {

    /**
     * The action of the intent the runner starts and binds a service with. It carries nothing: what
     * the service shows comes with the runner's [ServiceRunner.intent].
     */
    const val ACTION = "app.callbacks4.action.RUN_FOREGROUND_SERVICE"

    /**
     * Base of a foreground service run by a [ServiceRunner]: it can leave the foreground and end
     * itself, and a failure to do so is only logged.
     */
    abstract class ServiceEntry : Service() {

        /** Leaves the foreground, removes its notification and ends the service. */
        open fun stopService() {
            try {
                ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
                stopSelf()
            } catch (error: Throwable) {
                val message = DispatchingThunk(this, 2, error)
                LanviBexLogger.BEAT_KIT.warn { message().toString() }
            }
        }
    }

    /**
     * Starts, binds and stops the service [serviceClass] for [context]. It is its own connection to
     * the bound service; its listeners (see [LanviBexForegroundService.ListenerHolder]) hear how
     * that goes, and iterating them while one removes itself is safe.
     */
    open class ServiceRunner<T : Service>(
        val context: Context,
        val serviceClass: KClass<T>,
    ) : LanviBexForegroundService.ListenerHolder(), android.content.ServiceConnection {

        /** The request the service is started with next: the intent that tells it what to show. */
        var intent: Intent? = null

        /** Whether the service was started and a binding to it requested. */
        var bound: Boolean = false

        /** The binder of the connected service, while connected. */
        var binder: IBinder? = null
            private set

        /** Adds [listener]; the returned function removes it again. */
        fun addListener(listener: Listener): () -> Unit {
            listeners.add(listener)
            return { listeners.remove(listener) }
        }

        /**
         * Hands the current [intent] to the service, which starts it (in the foreground) or updates
         * a running one. A start the system refuses is reported to the listeners' onServiceError.
         */
        fun prepare() {
            val request = intent ?: return
            listeners.forEach { it.onStartService() }
            try {
                ContextCompat.startForegroundService(context, request)
                listeners.forEach { it.onServiceStarted() }
            } catch (error: Throwable) {
                listeners.forEach { it.onServiceError(request, error) }
            }
        }

        /**
         * Starts the service with [intent] and binds to it unless that was done already.
         */
        fun startService(intent: Intent) {
            this.intent = intent
            prepare()
            if (!bound) {
                val serviceIntent = Intent(context, serviceClass.java).setAction(ACTION)
                runCatching {
                    context.bindService(serviceIntent, this, Context.BIND_IMPORTANT)
                    bound = true
                }.onFailure { error ->
                    LanviBexLogger.BEAT_KIT.warn { "Could not bind ${serviceClass.simpleName}: $error" }
                    listeners.forEach { it.onServiceError(intent, error) }
                }
            }
        }

        /**
         * Unbinds and stops the service. False when stopping failed; the runner then keeps its
         * state, so a later stop tries again. Listeners hear onStopService before; onServiceStopped
         * is kept for a service that ended without being asked to.
         */
        fun stopService(): Boolean {
            listeners.forEach { it.onStopService() }
            return try {
                if (bound) {
                    context.unbindService(this)
                    bound = false
                    binder = null
                }
                context.stopService(Intent(context, serviceClass.java))
                intent = null
                true
            } catch (error: Throwable) {
                LanviBexLogger.BEAT_KIT.warn { "Failed to stop service: $serviceClass: $error" }
                false
            }
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            binder = service
            val request = intent ?: Intent(context, serviceClass.java)
            listeners.forEach {
                it.onServiceConnected()
                it.onServiceBound(request)
            }
        }

        /** The service died or was ended by the system: the runner has to start it again. */
        override fun onServiceDisconnected(name: ComponentName?) {
            binder = null
            bound = false
            listeners.forEach {
                it.onServiceDisconnected()
                it.onServiceStopped()
            }
        }

        /** Hears of the service's life; every hook does nothing unless overridden. */
        interface Listener {
            /** A start of the service is about to be requested. */
            fun onStartService() {}

            /** The start request was accepted. */
            fun onServiceStarted() {}

            /** The service is about to be stopped. */
            fun onStopService() {}

            /** The service was stopped, by the runner or by the system. */
            fun onServiceStopped() {}

            /** The runner is connected to the service. */
            fun onServiceConnected() {}

            /** The connection to the service was lost. */
            fun onServiceDisconnected() {}

            /** The binding with [intent] is established. */
            fun onServiceBound(intent: Intent) {}

            /** Starting or binding with [intent] failed with [throwable]. */
            fun onServiceError(intent: Intent, throwable: Throwable) {}
        }
    }
}

package app.lanralix

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import app.logging.Logger2
import app.logging.NotificationChannelHelper

// The log texts, errors and notification of the measurement service's start (StartServiceAction,
// ServiceRunnerListener).

/** Logged when a start restarts the app-inactive countdown. */
internal fun ServiceStarted(): String = "Starting measurement foreground service"

/** Logged when the service is started while it was not marked as started. */
internal fun ServiceNotStartedWarning(): String = "Measurement foreground service was not started yet"

/** Logged when starting or binding the service failed with [error]. */
internal fun ServicePrepareError(error: Throwable): String = "Could not start measurement foreground service: $error"

/** Reported when the measurement foreground service could not be started; its cause tells why. */
internal class ServiceStartError : Exception("Could not start measurement foreground service")

/** Logs the error [error] builds as an error, with its stack trace. */
internal fun Logger2.report(error: () -> Throwable) {
    val throwable = error()
    errorWithCause(throwable) { throwable.message ?: throwable.toString() }
}

/** The priority of the app's own notifications about the measurement. */
internal const val NOTIFICATION_PRIORITY = NotificationCompat.PRIORITY_HIGH

/**
 * A notification to show: [data] goes with the intent that opens the app, and a tap runs
 * [acknowledgementIntent] when there is one.
 */
internal data class NotificationMessage(
    val title: String,
    val body: String,
    val data: Map<String, String>,
    val priority: Int,
    val acknowledgementIntent: PendingIntent?,
)

/**
 * Shows the notification [message] builds as notification [messageId] of this channel; a tap opens
 * [targetClass], or the app's launcher activity when null.
 */
internal fun NotificationChannelHelper.send(
    messageId: Int,
    targetClass: Class<out Activity>?,
    message: () -> NotificationMessage,
) {
    val content = message()
    val open = if (targetClass != null) {
        Intent(context, targetClass)
    } else {
        context.packageManager.getLaunchIntentForPackage(context.packageName)
    }?.apply {
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        content.data.forEach { (key, value) -> putExtra(key, value) }
    }
    val tap = content.acknowledgementIntent ?: open?.let {
        PendingIntent.getActivity(
            context, messageId, it,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }
    send(messageId) {
        setContentTitle(content.title)
        setContentText(content.body)
        setStyle(NotificationCompat.BigTextStyle().bigText(content.body))
        setPriority(content.priority)
        setAutoCancel(true)
        context.applicationInfo.icon.takeIf { it != 0 }?.let { setSmallIcon(it) }
        if (tap != null) setContentIntent(tap)
    }
}

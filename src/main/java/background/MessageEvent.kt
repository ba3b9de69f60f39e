/*
 * Either formats a log text for a scheduled message (case 0) or, for any other caseId, handles an
 * incoming push message for the messaging service. The push message is first logged three times
 * through the service's handler. It then branches on its notificationType. An alert that has both
 * title and body is opened at once when the app is active, or is otherwise posted as a
 * notification. Any other type refreshes the measurement state and opens the url, if there is one,
 * through the link registry. The service's lazy fields supply the handler, strings, state store,
 * notification channel and id counter.
 */
package background

import android.app.PendingIntent
import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import app.actions.toIntent
import app.actions.ShowAlertLink
import app.attribution.DeferredSupplier
import app.attribution.NotificationBuilder
import app.ui.wallet.DispatchingSupplier
import app.handlers.LazyMessageSupplier
import app.links.openLink
import app.logging.ActivityState
import app.measurement.tasks.StringKey
import com.taldatix.measurementapp.app.MeasurementAppMessagingService
import com.taldatix.measurementkit.model.links.AlertAction
import com.google.firebase.messaging.RemoteMessage
import org.lanvibex.common.UUID
import org.lanvibex.foundation.LanviBexMessage

class MessageEvent(
    private val caseId: Int,
    private val target: Any,
    private val argument: Any,
) : () -> Any {
    override fun invoke(): Any = when (caseId) {
        0 -> "Scheduled message with identifier: ${(target as UUID)}: ${(argument as LanviBexMessage<*>)}"
        else -> {
            // This cast smart-casts target, so later lines in the branch use it as the service
            // directly.
            val mes = (target as MeasurementAppMessagingService).messageHandler.value
            val remoteMessage = argument as RemoteMessage
            mes.debug(DeferredSupplier(2, remoteMessage))
            target.messageHandler.value.debug(DispatchingSupplier(2, remoteMessage))
            target.messageHandler.value.debug(LazyMessageSupplier(4, remoteMessage))
            if (remoteMessage.data["notificationType"] == "alert") {
                val title = remoteMessage.data["title"]
                val text = remoteMessage.data["body"]
                // An alert that lacks a title or a body is dropped without notice.
                if (title != null && text != null) {
                    // An empty url counts as none, so the alert falls back to an in-app alert
                    // intent with a single OK action.
                    val link = remoteMessage.data["url"]?.takeIf { it.isNotEmpty() }
                    val intent = link?.let {
                        Intent(Intent.ACTION_VIEW, Uri.parse(link))
                    } ?: ShowAlertLink(
                        title,
                        text,
                        remoteMessage.notification?.a,
                        actions = listOf(AlertAction(target.stringRepository.value[StringKey.OK_TITLE], AlertAction.Type.Positive))
                    ).toIntent()
                    val sound =
                        remoteMessage.data["sound"]?.let { target.resources.getIdentifier(it, "raw", target.packageName).takeIf { it != 0 } }
                    val uri =
                        sound?.let { Uri.parse("${ContentResolver.SCHEME_ANDROID_RESOURCE}://${target.packageName}/$sound") }
                    if ((target.measurementKit.value.stateStore().state.activityState == ActivityState.Active)) {
                        // In the foreground the alert is opened right away instead of posting a notification
                        target.startActivity(Intent(intent.action, intent.data).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                        sound?.let { target.callingCodeListener.value.onCallingCodeChanged(it) }
                    } else {
                        // Each notification takes a fresh id from the shared counter, which is
                        // also the PendingIntent request code. Alerts therefore don't replace one
                        // another, and FLAG_CANCEL_CURRENT only affects an intent with the same
                        // id.
                        val notificationId = target.notificationIdCounter.incrementAndGet()
                        target.notificationChannel.value.send(
                            notificationId,
                            uri,
                            NotificationBuilder(
                                target,
                                title,
                                text,
                                contentIntent = PendingIntent.getActivity(
                                    target,
                                    notificationId,
                                    intent,
                                    PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                                )
                            )
                        )
                    }
                }
            } else {
                // Non-alert messages refresh the state even when they carry no url.
                target.measurementKit.value.refresh()
                val url = remoteMessage.data["url"]
                if (url != null) {
                    target.linkRegistry.value.openLink(target, url)
                }
            }
            Unit
        }
    }
}

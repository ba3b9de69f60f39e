/*
 * Applies a notification's fixed setup to a NotificationCompat builder and is passed as the
 * builder callback by buildNotification. The title, small icon and color resource come from the
 * intent's extras, and getRequired throws if any is missing. The text is shown both as content and
 * as expanded big text, and the notification is made ongoing.
 */
package app.logging

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat.BigTextStyle
import androidx.core.app.NotificationCompat.Builder as NotificationBuilder

class NotificationConfigurator(
    val intent: Intent,
    val text: String,
    val contentIntent: PendingIntent,
    val priority: Int,
    val context: Context
) : (NotificationBuilder) -> Unit {
    override fun invoke(builder: NotificationBuilder) {
        // The setters cut each text to the builder's maximum length.
        builder.setContentTitle(
            Extra.TitleExtra.TITLE
                .getRequired(intent)
        )
        builder.setContentText(text)
        builder.setSmallIcon(Extra.IconResourceExtra.ICON_RESOURCE.getRequired(intent))
        builder.setContentIntent(contentIntent)
        builder.setPriority(priority)
        builder.setOngoing(true)
        val style = BigTextStyle().bigText(text)
        builder.setStyle(style)
        builder.setColor(context.getColor(Extra.ColorResourceExtra.COLOR_RESOURCE.getRequired(intent)))
    }

}

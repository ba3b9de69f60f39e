package app.logging

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.notifications.BigTextStyle
import app.notifications.NotificationBuilder

class NotificationConfigurator(
    val intent: Intent,
    val text: String,
    val contentIntent: PendingIntent,
    val priority: Int,
    val context: Context
) : (NotificationBuilder) -> Unit {
    /**
     * getRequired throws if the title, icon or color extra is absent. Fields set before the
     * failing extra stay set on the builder.
     */
    override fun invoke(builder: NotificationBuilder) {
        builder.contentTitle = NotificationBuilder.safeText(
            Extra.TitleExtra.TITLE
                .getRequired(intent)
        )
        builder.contentText = NotificationBuilder.safeText(text)
        builder.notification.icon = Extra.IconResourceExtra.ICON_RESOURCE.getRequired(intent)
        builder.contentIntent = contentIntent
        builder.priority = priority
        // An ongoing notification cannot be swiped away by the user.
        builder.setFlag(Notification.FLAG_ONGOING_EVENT, true)
        // Shows the full text when expanded; contentText alone shows only one line.
        val style = BigTextStyle().also {
            it.bigText =
                NotificationBuilder.safeText(text)
        }
        builder.setStyle(style)
        // The extra holds a color resource id, not a color value; getColor resolves it.
        builder.color = context.getColor(Extra.ColorResourceExtra.COLOR_RESOURCE.getRequired(intent))
    }

}

/*
 * Fills in a notification builder for a pushed message with maximum priority, public visibility,
 * the message category, title and body, expandable big text, and a tap action that opens
 * contentIntent and dismisses the notification. It is used as a function value that is handed a
 * builder.
 */
package app.attribution

import android.app.PendingIntent
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import com.taldatix.measurementapp.app.MeasurementAppMessagingService

class NotificationBuilder(
    val service: MeasurementAppMessagingService,
    val title: String,
    val body: String,
    val contentIntent: PendingIntent) : (NotificationCompat.Builder) -> Unit {
    override fun invoke(builder: NotificationCompat.Builder) {
        with(builder) {
            service.appConfiguration.value
            setSmallIcon(2131231039)
            setPriority(NotificationCompat.PRIORITY_MAX)
            setContentTitle(title)
            setContentText(body)
            setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            // The icon id is decoded into a bitmap on every invoke.
            setLargeIcon(BitmapFactory.decodeResource(service.resources, 2131231039))
            setStyle(
                NotificationCompat.BigTextStyle()
                    .setBigContentTitle(title)
                    .setSummaryText(body)
                    .bigText(body)
            )
            setCategory(NotificationCompat.CATEGORY_MESSAGE)
            setAutoCancel(true)
            setContentIntent(contentIntent)
        }
    }
}

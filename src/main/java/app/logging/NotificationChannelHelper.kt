/*
 * Builds and posts notifications on one channel, creating that channel on construction from API 26
 * onward. send builds a notification through buildNotification, then hands it and its id to
 * defaultNotificationMethod, which by default calls NotificationManager.notify. buildNotification
 * calls createChannel again to get the channel, sets its sound to the given or default uri, runs
 * the caller's builder block and then sets that same sound on the builder. Once channelCreated is
 * true, createChannel looks up the registered channel instead of creating another.
 */
package app.logging

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.NotificationCompat.Builder as NotificationBuilder

class NotificationChannelHelper(
    val context: Context,
    private val channelId: String,
    private val channelName: String,
    private val importance: Int,
    private val defaultSoundUri: Uri = Settings.System.DEFAULT_NOTIFICATION_URI,
    private val defaultNotificationMethod: Function3<NotificationManager, Int, Notification, Unit> = NotifyAction(),
) {
    /**
     * Set only by createChannel, so it stays false below API 26.
     */
    var channelCreated = false
        private set (value) {
            field = value
        }

init {

    createChannel()
}

    fun send(id: Int, sound: Uri? = null, notificationBuilder: (NotificationBuilder.() -> Unit)) {
        val notification = buildNotification(sound, notificationBuilder)
        val nManager =
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        defaultNotificationMethod(nManager, id, notification)
    }

    fun buildNotification(
        sound: Uri? = null,
        builder: (NotificationBuilder.() -> Unit),
    ): Notification {
        // A null sound falls back to the constructor's default uri.
        val ringTone: Uri = sound ?: defaultSoundUri

        val channel = createChannel()

        channel?.let {
            if (android.os.Build.VERSION.SDK_INT >= 26) {
                it.setSound(
                    ringTone, AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(
                            AudioAttributes.USAGE_NOTIFICATION
                        )
                        .build()
                )
            }
        }

        val n = NotificationBuilder(context, channelId)
        n.builder()
        // Applied after the caller's block, so it overrides any sound the block set.
        n.setSound(ringTone, AudioManager.STREAM_NOTIFICATION)

        val notification = n.build()

        return notification
    }

    fun createChannel(): NotificationChannel? {
        if (android.os.Build.VERSION.SDK_INT < 26) {
            return null
        }

        if (channelCreated) {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Later calls return the registered channel, which is null if no channel with this id
            // exists any more.
            return notificationManager.getNotificationChannel(channelId)
        }

        // Set before creation, so it is already true even if createNotificationChannel throws.
        channelCreated = true

        val notificationChannel = NotificationChannel(channelId, channelName, importance)

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(notificationChannel)

        return notificationChannel
    }
}

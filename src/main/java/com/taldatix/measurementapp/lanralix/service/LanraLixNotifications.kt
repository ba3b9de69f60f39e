package com.taldatix.measurementapp.lanralix.service

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationCompat
import app.profile.TaskNotifyLambda
import dialog.StyleSheet

/**
 * Makes the measurement's notifications: they open the main screen and show the style's
 * notification image as their small icon.
 */
class LanraLixNotifications(private val context: Context, val imageStyle: StyleSheet) {
    fun context(): Context = context

    /** A notification on the channel [channelId] with [title] and [text]. */
    fun notification(channelId: String, title: String, text: String): Notification =
        NotificationCompat.Builder(context, channelId)
            .also { TaskNotifyLambda(title, text, this, 1).invoke(it) }
            .build()
}

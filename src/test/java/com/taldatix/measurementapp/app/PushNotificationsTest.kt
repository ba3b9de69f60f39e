package com.taldatix.measurementapp.app

import backendstub.BackendStub
import android.app.Notification
import android.app.NotificationManager
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import testsupport.AppDriver
import testsupport.AppDriver.waitFor
import testsupport.AppTestRunner

// Job 15: a new push token, as the messaging library hands it to the app, reaches the backend;
// an alert pushed while the kit sees the app in the background shows a notification. (Here the kit
// always does: Robolectric doesn't run androidx.startup, so ProcessLifecycleOwner never reports a start.)
@RunWith(AppTestRunner::class)
class PushNotificationsTest {
    private val backend = BackendStub()

    @After
    fun tearDown() {
        backend.stop()
        stopKoin()
    }

    @Test
    fun aNewTokenReachesTheBackendAndAnAlertShowsANotification() {
        backend.start()
        val login = AppDriver.logInByEmail(backend, "ada@example.com")
        AppDriver.next(AppDriver.next(login))

        val service = Robolectric.buildService(MeasurementAppMessagingService::class.java).create().get()
        service.onNewToken("fcm-token-1")
        waitFor("the token at the backend") { backend.deviceToken("ada@example.com")?.takeIf { it == "fcm-token-1" } }

        service.onMessageReceived(
            RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("notificationType", "alert").addData("title", "New survey").addData("body", "Earn 50 coins")
                .build()
        )
        val notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        val shown = waitFor("the notification") { shadowOf(notifications).allNotifications.firstOrNull() }
        assertEquals("New survey", shown.extras.getString(Notification.EXTRA_TITLE))
    }
}

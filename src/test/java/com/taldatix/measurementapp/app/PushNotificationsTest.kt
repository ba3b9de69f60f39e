package com.taldatix.measurementapp.app

import backendstub.BackendStub
import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.ui.binding.ContentCardBinding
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
// an alert pushed while the app is in the background shows a notification, and tapping it shows the
// alert in the app; an alert pushed while the app is in front shows at once.
@RunWith(AppTestRunner::class)
class PushNotificationsTest {
    private val backend = BackendStub()
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        backend.stop()
        stopKoin()
    }

    @Test
    fun aNewTokenReachesTheBackendAndAlertsShowInTheApp() {
        backend.start()
        val login = AppDriver.logInByEmail(backend, "ada@example.com")
        AppDriver.next(AppDriver.next(login))

        val service = Robolectric.buildService(MeasurementAppMessagingService::class.java).create().get()
        service.onNewToken("fcm-token-1")
        waitFor("the token at the backend") { backend.deviceToken("ada@example.com")?.takeIf { it == "fcm-token-1" } }

        // Without the androidx.startup provider the kit sees the app in the background: notifications.
        service.onMessageReceived(alert("New survey", "Earn 50 coins"))
        service.onMessageReceived(alert("New poll", "Vote now"))
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        val shown = waitFor("two notifications") { notifications.allNotifications.takeIf { it.size == 2 } }
        assertEquals(listOf("New survey", "New poll"), shown.map { it.extras.getString(Notification.EXTRA_TITLE) })
        // From here ProcessLifecycleOwner tells the kit when the app is in front, as a tap brings it there.
        AppDriver.runStartupProvider()
        for (notification in shown) {
            // A tap sends the notification's intent to the activity whose filter takes it.
            val main = AppDriver.next(open(shadowOf(notification.contentIntent).savedIntent)) as FragmentActivity
            assertEquals(notification.extras.getString(Notification.EXTRA_TITLE) to notification.extras.getString(Notification.EXTRA_TEXT), alertShown(main))
        }

        // With the app in front, an alert shows at once.
        service.onMessageReceived(alert("Double coins", "Only today"))
        val main = AppDriver.next(open(waitFor("the alert's screen") { shadowOf(app).nextStartedActivity })) as FragmentActivity
        assertEquals("Double coins" to "Only today", alertShown(main))
        assertEquals(2, notifications.allNotifications.size)
    }

    private fun alert(title: String, body: String) = RemoteMessage.Builder("sender@fcm.googleapis.com")
        .addData("notificationType", "alert").addData("title", title).addData("body", body).build()

    private fun open(intent: Intent): Activity {
        val target = app.packageManager.resolveActivity(Intent(intent).setPackage(app.packageName), 0)!!.activityInfo
        return AppDriver.start(Intent(intent).setClassName(target.packageName, target.name))
    }

    /** The title and text of the alert dialog [activity] shows. */
    private fun alertShown(activity: FragmentActivity): Pair<String, String> {
        val dialog = waitFor("the alert") { AppDriver.shownPrompt(activity) }
        // The card sits in the dialog's blurred backdrop.
        val binding = ContentCardBinding.bind((dialog.requireView() as ViewGroup).getChildAt(0))
        val shown = binding.title.text.toString() to binding.subtitle.text.toString()
        // A tap on the blurred backdrop closes the alert.
        dialog.requireView().performClick()
        waitFor("the alert to close") { Unit.takeIf { !dialog.isAdded } }
        return shown
    }
}

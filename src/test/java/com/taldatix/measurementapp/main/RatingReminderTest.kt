package com.taldatix.measurementapp.main

import android.os.Looper
import app.configuration.PersistentStorageMessage
import backendstub.BackendStub
import java.time.Duration
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import testsupport.AppDriver
import testsupport.AppDriver.waitFor
import testsupport.AppTestRunner

// Job 18: a rating reminder the backend's configuration asks for at once is shown on the main
// screen, which asks for a store review (Play's review flow itself doesn't run here).
@RunWith(AppTestRunner::class)
class RatingReminderTest {
    private val backend = BackendStub()

    @After
    fun tearDown() {
        backend.stop()
        stopKoin()
    }

    @Test
    fun theMainScreenAsksForARating() {
        backend.setConfiguration("termsVersion", null)
        backend.setConfiguration("ratingThresholds", listOf(mapOf("usageThreshold" to "PT0S")))
        backend.start()
        AppDriver.runStartupProvider()
        val login = AppDriver.logInByEmail(backend, "ada@example.com")
        AppDriver.next(AppDriver.next(login)) as MainActivity

        val storage = AppDriver.kit.sendBlocking(PersistentStorageMessage())
        waitFor("the review request") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            storage.positiveAppReviewGiven.takeIf { it }
        }
    }
}

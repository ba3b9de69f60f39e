package com.taldatix.measurementapp.main

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import app.configuration.PersistentStorageMessage
import backendstub.BackendStub
import backendstub.acceptedTerms
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.settings.SettingsDetailsContainerFragment
import com.taldatix.measurementapp.settings.legal.UsageConsentFragment
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import testsupport.AppDriver
import testsupport.AppDriver.waitFor
import testsupport.AppTestRunner

// Job 18: a rating reminder the backend's configuration asks for at once is shown on the main
// screen, which asks for a store review (Play's review flow itself doesn't run here); new terms
// bring the user to the usage consent, and the new version reaches the backend.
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

    @Test
    fun newTermsOpenTheUsageConsent() {
        backend.setConfiguration("termsVersion", 2)
        backend.start()
        AppDriver.runStartupProvider()
        val login = AppDriver.logInByEmail(backend, "ada@example.com")
        val main = AppDriver.next(AppDriver.next(login)) as MainActivity

        val host = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
        waitFor("the usage consent") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            host.childFragmentManager.fragments.filterIsInstance<SettingsDetailsContainerFragment>().singleOrNull { it.isResumed }
                ?.let { (it.childFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment).childFragmentManager.primaryNavigationFragment }
                as? UsageConsentFragment
        }
        assertEquals("2", waitFor("the terms at the backend") { backend.acceptedTerms("ada@example.com") }["version"].toString())
    }
}

package com.taldatix.measurementapp.onboarding

import android.app.Activity
import android.os.Looper
import app.configuration.PersistentStorageMessage
import app.ui.binding.TabPagerBinding
import com.taldatix.measurementapp.launch.StartupActivity
import com.taldatix.measurementapp.login.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import testsupport.AppDriver
import testsupport.AppDriver.waitFor
import testsupport.AppTestRunner

// Job 17: the first start shows the tour; once the user has gone through it, it is marked seen and
// the launcher goes on to the login screen.
@RunWith(AppTestRunner::class)
class OnboardingTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun goingThroughTheTourMarksItSeenAndOpensTheLogin() {
        val launcher = AppDriver.launch() as StartupActivity
        val request = waitFor("the tour") { shadowOf(launcher).nextStartedActivityForResult }
        val tour = AppDriver.start(request.intent) as AppOnboardingActivity

        val fragment = waitFor("the tour's pages") { tour.supportFragmentManager.fragments.filterIsInstance<AppOnboardingFragment>().firstOrNull()?.takeIf { it.view != null } }
        val binding = TabPagerBinding.bind(fragment.requireView())
        val pages = fragment.viewModel.onboardingPages.size
        repeat(pages) {
            assertFalse(tour.isFinishing)
            binding.buttonPrimary.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        waitFor("the tour to close") { tour.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(tour).resultCode)
        assertFalse(AppDriver.kit.sendBlocking(PersistentStorageMessage()).shouldShowOnboarding)

        shadowOf(launcher).receiveResult(request.intent, shadowOf(tour).resultCode, shadowOf(tour).resultIntent)
        val next = waitFor("the route on") { shadowOf(launcher).nextStartedActivity }
        assertEquals(LoginActivity::class.java.name, next.component?.className)
        assertTrue(AppDriver.start(next) is LoginActivity)
    }
}

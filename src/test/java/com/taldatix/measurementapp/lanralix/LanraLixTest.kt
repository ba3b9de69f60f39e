package com.taldatix.measurementapp.lanralix

import app.ui.binding.TabsBinding
import backendstub.BackendStub
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.main.MainActivity
import com.taldatix.measurementkit.model.measurement.MeasurementState
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import testsupport.AppDriver
import testsupport.AppDriver.waitFor
import testsupport.AppTestRunner

// Job 13: the measurement tab shows the state the backend reports (not yet switched on: the
// onboarding), and finishing the onboarding switches measuring, with its features, on at the backend.
@RunWith(AppTestRunner::class)
class LanraLixTest {
    private val backend = BackendStub()

    @After
    fun tearDown() {
        backend.stop()
        stopKoin()
    }

    @Test
    fun theOnboardingOfTheTabSwitchesMeasuringOn() {
        backend.start()
        val login = AppDriver.logInByEmail(backend, "ada@example.com")
        val main = AppDriver.next(AppDriver.next(login)) as MainActivity

        main.navigationToolbarContainer.measurementStatusView.performClick()
        val tab = waitFor("the measurement tab") { AppDriver.shown(main, R.id.fragmentContainer) as? LanraLixFragment }
        assertTrue(tab.navigationViewModel.measurementState.value is MeasurementState.Disabled)

        val onboarding = waitFor("the onboarding") { AppDriver.shownDialog<MeasurementOnboardingFragment>(main, R.id.fragmentContainer) }
        val pages = TabsBinding.bind(onboarding.requireView())
        repeat(pages.pager.adapter!!.itemCount) { pages.firstButton.performClick() }
        waitFor("measuring on at the backend") { backend.measurementEnabled("ada@example.com")?.takeIf { it } }
        waitFor("the microphone at the backend") { backend.measurementFeatures("ada@example.com").takeIf { "Microphone" in it } }
        waitFor("the tab's state") { tab.navigationViewModel.measurementState.value?.takeIf { it.isEnabled } }
    }
}

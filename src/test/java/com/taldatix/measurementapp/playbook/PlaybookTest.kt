package com.taldatix.measurementapp.playbook

import app.ui.binding.ListPanelBinding
import app.ui.binding.TabsBinding
import backendstub.BackendStub
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.databinding.FragmentLanraLixBinding
import com.taldatix.measurementapp.lanralix.LanraLixFragment
import com.taldatix.measurementapp.lanralix.MeasurementOnboardingFragment
import com.taldatix.measurementapp.main.MainActivity
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import testsupport.AppDriver
import testsupport.AppDriver.waitFor
import testsupport.AppTestRunner

// Job 11: the prize draw rules of the measurement tab open the playbook, which lists its steps.
@RunWith(AppTestRunner::class)
class PlaybookTest {
    private val backend = BackendStub()

    @After
    fun tearDown() {
        backend.stop()
        stopKoin()
    }

    @Test
    fun thePrizeDrawRulesListTheirSteps() {
        backend.start()
        val login = AppDriver.logInByEmail(backend, "ada@example.com")
        val main = AppDriver.next(AppDriver.next(login)) as MainActivity
        main.navigationToolbarContainer.measurementStatusView.performClick()
        val tab = waitFor("the measurement tab") { AppDriver.shown(main, R.id.fragmentContainer) as? LanraLixFragment }
        val onboarding = waitFor("the onboarding") { AppDriver.shownDialog<MeasurementOnboardingFragment>(main, R.id.fragmentContainer) }
        TabsBinding.bind(onboarding.requireView()).thirdButton.performClick()
        waitFor("the onboarding gone") { tab.takeIf { AppDriver.shownDialog<MeasurementOnboardingFragment>(main, R.id.fragmentContainer) == null } }

        FragmentLanraLixBinding.bind(tab.requireView()).playbookDetailCardView.performClick()
        val playbook = waitFor("the playbook") { AppDriver.shownDialog<PlaybookFragment>(main, R.id.fragmentContainer) }
        val list = ListPanelBinding.bind(playbook.requireView())
        waitFor("the two steps shown") { list.recyclerView.takeIf { it.adapter?.itemCount == 2 && it.childCount == 2 } }
    }
}

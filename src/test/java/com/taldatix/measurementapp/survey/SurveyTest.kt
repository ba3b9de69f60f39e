package com.taldatix.measurementapp.survey

import android.os.Looper
import android.widget.TextView
import androidx.core.view.allViews
import backendstub.BackendStub
import backendstub.StubTask
import backendstub.StubTaskKind
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.common.fragment.PopupInfoFragment
import com.taldatix.measurementapp.dashboard.DashboardFragment
import com.taldatix.measurementapp.dashboard.survey.SurveyWizardFragment
import com.taldatix.measurementapp.gashapon.GashaponFragment
import com.taldatix.measurementapp.gashapon.GashaponPrizeFragment
import com.taldatix.measurementapp.feedback.SurveyFeedbackFragment
import com.taldatix.measurementapp.common.view.CommonButton
import com.taldatix.measurementapp.main.MainActivity
import app.measurement.viewmodel.StepInput
import app.measurement.viewmodel.getStepAt
import app.measurement.viewmodel.getStepCount
import app.ui.binding.ContentCardBinding
import app.ui.binding.DetailPanelBinding
import app.ui.binding.FilterFormBinding
import app.ui.binding.PagerBinding
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import testsupport.AppDriver
import testsupport.AppDriver.waitFor
import testsupport.AppTestRunner

// Job 3: taking a survey from the dashboard, in the app's own wizard.
@RunWith(AppTestRunner::class)
class SurveyTest {
    private val backend = BackendStub()

    @After
    fun tearDown() {
        backend.stop()
        stopKoin()
    }

    @Test
    fun answersAnInAppSurveyAndTheBackendCompletesIt() {
        backend.start()
        val login = AppDriver.logInByEmail(backend, "ada@example.com")
        backend.seedTasks("ada@example.com", listOf(StubTask("survey", StubTaskKind.Survey, coins = 50, surveyMinutes = 12, surveyNative = true)))
        backend.userFor("ada@example.com").profileVerified = true
        // Enough points for the Silver tier of the stand-in's prize draw.
        backend.seedScore("ada@example.com", "TotalExperiencePoints", 600)
        val coins = backend.balance("ada@example.com").toLong()
        val main = AppDriver.next(AppDriver.next(login)) as MainActivity
        val dashboard = waitFor("the dashboard") { AppDriver.shown(main, R.id.fragmentContainer) as? DashboardFragment }
        val task = waitFor("the survey task") { dashboard.dashboardViewModel.tasksState.value?.data?.singleOrNull() }
        waitFor("the survey's length") { dashboard.requireView().findViewById<TextView>(R.id.time_info)?.text?.takeIf { it == "12 min" } }

        // The disclaimer: "Cancel" closes it and starts nothing, "I agree" starts the survey.
        fun disclaimerButton(label: String): CommonButton {
            dashboard.adapter.onItemClick(task)
            val disclaimer = waitFor("the disclaimer") { AppDriver.shownDialog<PopupInfoFragment>(main, R.id.fragmentContainer) }
            return disclaimer.requireView().allViews.filterIsInstance<CommonButton>().single { it.text == label }
        }
        disclaimerButton("Cancel").performClick()
        waitFor("the disclaimer closed") { dashboard.takeIf { AppDriver.shownDialog<PopupInfoFragment>(main, R.id.fragmentContainer) == null } }
        assertTrue(backend.userFor("ada@example.com").surveys.isEmpty())
        Thread.sleep(300) // a tap within 300 ms of the last one is dropped as a double tap
        disclaimerButton("I agree").performClick()
        val wizard = waitFor("the survey") { AppDriver.shownDialog<SurveyWizardFragment>(main, R.id.fragmentContainer) }
        waitFor("the questions") { wizard.pages.getStepCount().takeIf { it == 2 } }

        // As the question pages do: pick an option, then some; "next" on the last page submits.
        val pager = wizard.binding as PagerBinding
        val choice = wizard.pages.getStepAt(0)!!.input as StepInput.SingleSelect<Any?>
        choice.update(choice.options.first())
        pager.primaryButton.performClick()
        waitFor("the second question") { pager.wizardPager.currentItem.takeIf { it == 1 } }
        val choices = wizard.pages.getStepAt(1)!!.input as StepInput.MultiSelect<Any?>
        choices.update(setOf(choices.options.last()))
        // Robolectric leaves a dialog's window hidden unless told; the gashapon's wheel turns only in a shown one.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true")
        pager.primaryButton.performClick()

        waitFor("the completed survey") { backend.isTaskCompleted("ada@example.com", "survey").takeIf { it } }
        assertEquals(coins + 50, backend.balance("ada@example.com").toLong())

        // The survey earned a spin: the wheel stops on the ticket the stand-in drew, and its prize follows.
        val gashapon = waitFor("the gashapon") { AppDriver.shownDialog<GashaponFragment>(main, R.id.fragmentContainer) }
        // Its frames are drawn as the clock advances, so the turning wheel leaves the main looper idle.
        ShadowChoreographer.setPaused(true)
        (gashapon.binding as DetailPanelBinding).actionButton.performClick()
        val prize = waitFor("the prize") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            AppDriver.shownDialog<GashaponPrizeFragment>(main, R.id.fragmentContainer)
        }
        val card = prize.binding as ContentCardBinding
        assertEquals("Silver ticket!", card.title.text.toString())
        // Its card spans the screen, the title on one line.
        assertEquals(main.window.decorView.width, waitFor("the prize's card") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            card.card.width.takeIf { it > 0 }
        })
        assertEquals(1, card.title.lineCount)

        // Going on from the prize, the survey's feedback screen follows.
        Thread.sleep(300) // a tap within 300 ms of the last one is dropped as a double tap
        prize.requireView().allViews.filterIsInstance<CommonButton>().single { it.text == "See prize draw" }.performClick()
        val feedback = waitFor("the feedback") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            AppDriver.shownDialog<SurveyFeedbackFragment>(main, R.id.fragmentContainer)
        }
        // It thanks with the coins the survey paid.
        val thanks = (feedback.binding as FilterFormBinding).footerText.text.toString()
        assertTrue(thanks, Regex("\\b50\\b").containsMatchIn(thanks) && "12" !in thanks)
    }
}

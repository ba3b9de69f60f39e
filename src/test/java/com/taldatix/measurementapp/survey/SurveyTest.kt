package com.taldatix.measurementapp.survey

import android.os.Looper
import android.widget.TextView
import androidx.core.view.allViews
import backendstub.str
import com.google.android.material.chip.Chip
import com.taldatix.measurementapp.common.fragment.WebViewFragment
import java.net.HttpURLConnection
import java.net.URL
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

// Job 3: taking surveys from the dashboard, in the app's own wizard, two in one session, each earning
// its coins, a gashapon spin and the feedback screen, whose feedback goes to the survey's entry.
// Job 16: a web survey finished outside the app comes back through its completion link.
@RunWith(AppTestRunner::class)
class SurveyTest {
    private val backend = BackendStub()

    @After
    fun tearDown() {
        backend.stop()
        stopKoin()
    }

    @Test
    fun answersTwoInAppSurveysAndTheBackendCompletesThem() {
        val main = logIn(
            StubTask("survey", StubTaskKind.Survey, coins = 50, surveyMinutes = 12, surveyNative = true),
            StubTask("survey-2", StubTaskKind.Survey, coins = 30, surveyMinutes = 12, surveyNative = true),
        )
        val coins = backend.balance("ada@example.com").toLong()
        val dashboard = waitFor("the dashboard") { AppDriver.shown(main, R.id.fragmentContainer) as? DashboardFragment }
        waitFor("the survey's length") { dashboard.requireView().findViewById<TextView>(R.id.time_info)?.text?.takeIf { it == "12 min" } }

        // The disclaimer: "Cancel" closes it and starts nothing, "I agree" starts the survey.
        disclaimerButton(main, dashboard, "survey", "Cancel").performClick()
        waitFor("the disclaimer closed") { dashboard.takeIf { AppDriver.shownDialog<PopupInfoFragment>(main, R.id.fragmentContainer) == null } }
        assertTrue(backend.userFor("ada@example.com").surveys.isEmpty())
        Thread.sleep(300) // a tap within 300 ms of the last one is dropped as a double tap
        disclaimerButton(main, dashboard, "survey", "I agree").performClick()
        answer(main, "survey")
        assertEquals(coins + 50, backend.balance("ada@example.com").toLong())

        // The survey earned a spin: the wheel stops on the ticket the stand-in drew, and its prize follows.
        val feedback = spinToFeedback(main)
        // It thanks with the coins the survey paid.
        val thanks = (feedback.binding as FilterFormBinding).footerText.text.toString()
        assertTrue(thanks, Regex("\\b50\\b").containsMatchIn(thanks) && "12" !in thanks)
        sendFeedback(feedback, backend.userFor("ada@example.com").surveys.single().id)

        // A second survey in the same session, with the disclaimer just agreed to, is entered and
        // earns its coins, its spin and its feedback too.
        Thread.sleep(300)
        dashboard.adapter.onItemClick(task(dashboard, "survey-2"))
        answer(main, "survey-2")
        assertEquals(coins + 80, backend.balance("ada@example.com").toLong())
        sendFeedback(spinToFeedback(main), backend.userFor("ada@example.com").surveys.last().id)
    }

    @Test
    fun aWebSurveyFinishedOutsideTheAppComesBackThroughItsCompletionLink() {
        val main = logIn(StubTask("survey", StubTaskKind.Survey, coins = 50, surveyMinutes = 12, surveyNative = false))
        val dashboard = waitFor("the dashboard") { AppDriver.shown(main, R.id.fragmentContainer) as? DashboardFragment }
        disclaimerButton(main, dashboard, "survey", "I agree").performClick()
        waitFor("the survey's page") { AppDriver.shownDialog<WebViewFragment>(main, R.id.fragmentContainer) }
        val entry = waitFor("the survey's entry") { backend.userFor("ada@example.com").surveys.firstOrNull() }

        // The survey's site, in the browser, ends it and sends the browser to its completion link,
        // which the system hands to the launcher, and the launcher on to the running main screen.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true")
        val site = URL("${backend.baseUrl}/web/surveys/${entry.id}/complete").openConnection() as HttpURLConnection
        site.instanceFollowRedirects = false
        val link = site.getHeaderField("Location")
        assertEquals(main, AppDriver.deliver(shadowOf(AppDriver.openLink(link)).nextStartedActivity))
        sendFeedback(spinToFeedback(main), entry.id)
    }

    /** Logs in on a phone whose user has [tasks], a verified profile and points for the Silver tier. */
    private fun logIn(vararg tasks: StubTask): MainActivity {
        backend.start()
        val login = AppDriver.logInByEmail(backend, "ada@example.com")
        backend.seedTasks("ada@example.com", tasks.toList())
        backend.userFor("ada@example.com").profileVerified = true
        // Enough points for the Silver tier of the stand-in's prize draw.
        backend.seedScore("ada@example.com", "TotalExperiencePoints", 600)
        return AppDriver.next(AppDriver.next(login)) as MainActivity
    }

    private fun task(dashboard: DashboardFragment, code: String) =
        waitFor("the task $code") { dashboard.dashboardViewModel.tasksState.value?.data?.firstOrNull { it.task.identifier.code == code } }

    /** Taps the survey [code] on the dashboard and gives the disclaimer's button labelled [label]. */
    private fun disclaimerButton(main: MainActivity, dashboard: DashboardFragment, code: String, label: String): CommonButton {
        dashboard.adapter.onItemClick(task(dashboard, code))
        val disclaimer = waitFor("the disclaimer") { AppDriver.shownDialog<PopupInfoFragment>(main, R.id.fragmentContainer) }
        return disclaimer.requireView().allViews.filterIsInstance<CommonButton>().single { it.text == label }
    }

    /** Answers the questions of the survey [code] that opens, as the question pages do; the backend completes it. */
    private fun answer(main: MainActivity, code: String) {
        val wizard = waitFor("the survey") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            AppDriver.shownDialog<SurveyWizardFragment>(main, R.id.fragmentContainer)
        }
        waitFor("the questions") { wizard.pages.getStepCount().takeIf { it == 2 } }
        // Pick an option, then some; "next" on the last page submits.
        val pager = wizard.binding as PagerBinding
        val choice = wizard.pages.getStepAt(0)!!.input as StepInput.SingleSelect<Any?>
        choice.update(choice.options.first())
        pager.primaryButton.performClick()
        waitFor("the second question") { pager.wizardPager.currentItem.takeIf { it == 1 } }
        // At "2/2" the step bar is full.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1.0, pager.progressBar.progress / pager.progressBar.max, 0.001)
        val choices = wizard.pages.getStepAt(1)!!.input as StepInput.MultiSelect<Any?>
        choices.update(setOf(choices.options.last()))
        // Robolectric leaves a dialog's window hidden unless told; the gashapon's wheel turns only in a shown one.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true")
        pager.primaryButton.performClick()
        waitFor("the completed survey") { backend.isTaskCompleted("ada@example.com", code).takeIf { it } }
    }

    /** Spins the gashapon the survey earned: a Silver ticket, whose prize leads on to the feedback screen. */
    private fun spinToFeedback(main: MainActivity): SurveyFeedbackFragment {
        val gashapon = waitFor("the gashapon") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            AppDriver.shownDialog<GashaponFragment>(main, R.id.fragmentContainer)
        }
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
        // Later windows stay hidden again: each frame of a shown one is drawn, slower and slower.
        System.setProperty("robolectric.areWindowsMarkedVisible", "false")
        return feedback
    }

    /** Rates the survey on [feedback] and sends it; the backend gets it for the survey's entry [entryId]. */
    private fun sendFeedback(feedback: SurveyFeedbackFragment, entryId: String) {
        val earlier = backend.userFor("ada@example.com").surveyFeedback.size
        val form = feedback.binding as FilterFormBinding
        form.ratingBar.rating = 4f
        (form.chipGroup.getChildAt(0) as Chip).isChecked = true
        Thread.sleep(300)
        form.submitButton.performClick()
        val sent = waitFor("the feedback at the backend") { backend.userFor("ada@example.com").surveyFeedback.getOrNull(earlier) }
        assertEquals(entryId, sent["surveyEntryIdentifier"].str())
    }
}

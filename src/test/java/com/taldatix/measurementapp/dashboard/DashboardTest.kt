package com.taldatix.measurementapp.dashboard

import backendstub.BackendStub
import backendstub.StubTask
import backendstub.StubTaskKind
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.view.allViews
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.task.TaskItem
import app.ui.binding.CardListBinding
import app.ui.binding.ContentCardBinding
import com.taldatix.measurementapp.common.view.CommonButton
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.common.view.TaskView
import com.taldatix.measurementapp.lanralix.MeasurementOnboardingFragment
import com.taldatix.measurementapp.main.MainActivity
import com.taldatix.measurementkit.model.gamification.StaticTask
import com.taldatix.measurementkit.model.gamification.StaticTaskType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import testsupport.AppDriver
import testsupport.AppDriver.waitFor
import testsupport.AppTestRunner

// Job 2: the dashboard lists the user's tasks, a task that waits on another one locked, a locked
// survey explained in a dialog; the "Start measuring" task opens the measurement onboarding, once.
@RunWith(AppTestRunner::class)
class DashboardTest {
    private val backend = BackendStub()

    @After
    fun tearDown() {
        backend.stop()
        stopKoin()
    }

    @Test
    fun showsTheTasksWithTheLockedOneLocked() {
        backend.start()
        val login = AppDriver.logInByEmail(backend, "ada@example.com")
        backend.seedTasks(
            "ada@example.com",
            listOf(
                StubTask("phone", StubTaskKind.Static, priority = 2, coins = 10, staticType = "VerifyPhoneNumber"),
                StubTask("media", StubTaskKind.Profile, priority = 1, coins = 50, groupId = "media", requiredTask = "phone"),
                StubTask("measuring", StubTaskKind.Static, priority = 3, coins = 50, staticType = "MeasurementOnboarding"),
                StubTask("premium", StubTaskKind.Survey, priority = 0, coins = 80, requiredTask = "phone", bonusCoins = 40),
            ),
        )
        val main = AppDriver.next(AppDriver.next(login)) as MainActivity

        val dashboard = waitFor("the dashboard") { AppDriver.shown(main, R.id.fragmentContainer) as? DashboardFragment }
        val tasks = waitFor("the tasks") { dashboard.dashboardViewModel.tasksState.value?.data?.takeIf { it.size == 4 } }
        assertEquals(listOf(false, false, true, true), tasks.sortedByDescending { it.task.priority }.map { it.hasLocks })
        waitFor("the task rows") { dashboard.adapter.itemCount.takeIf { it == 5 } }

        // The rows follow the header in the tasks' order; the locked profile task opens on what unlocks it.
        val rows = dashboard.binding.dashboardRecycler
        // The survey with a member's bonus of 40 on 80 coins wears the boost's badge.
        val premiumRow = 1 + tasks.indexOfFirst { it is TaskItem.SurveyTaskItem }
        rows.scrollToPosition(premiumRow)
        val boost = waitFor("the premium survey's row") { rows.findViewHolderForAdapterPosition(premiumRow)?.itemView as? TaskView }
            .findViewById<View>(R.id.boost)!!
        assertTrue(boost.isShown)
        assertEquals("+50%", boost.findViewById<TextView>(R.id.boost_label)!!.text.toString())
        // Its card spans the screen.
        val screenWidth = main.window.decorView.width
        tapRow(rows, 1 + tasks.indexOfFirst { it.hasLocks && it !is TaskItem.SurveyTaskItem })
        val lock = waitFor("the lock") { AppDriver.shownDialog<LockedTaskFragment>(main, R.id.fragmentContainer) }
        assertEquals(screenWidth, waitFor("the lock's card") { (lock.binding as CardListBinding).cardView.width.takeIf { it > 0 } })
        lock.dismiss()
        waitFor("the lock closed") { main.takeIf { AppDriver.shownDialog<LockedTaskFragment>(main, R.id.fragmentContainer) == null } }

        // The locked survey explains itself in a dialog across the screen, which its OK closes.
        tapRow(rows, 1 + tasks.indexOfFirst { it is TaskItem.SurveyTaskItem })
        val premium = waitFor("the premium survey's dialog") { AppDriver.shownPrompt(main) }
        val card = premium.binding as ContentCardBinding
        waitFor("the dialog's card") { card.card.width.takeIf { it > 0 } }
        assertEquals(screenWidth, card.card.width)
        assertEquals(1, card.title.lineCount)
        Thread.sleep(300)
        card.root.allViews.filterIsInstance<CommonButton>().single { it.text == "OK" }.performClick()
        waitFor("the dialog closed") { main.takeIf { !premium.isAdded } }

        // Tap "Start measuring".
        tapRow(rows, 1 + tasks.indexOfFirst { (it.task as? StaticTask)?.type == StaticTaskType.MeasurementOnboarding })
        waitFor("the onboarding") { AppDriver.shownDialog<MeasurementOnboardingFragment>(main, R.id.fragmentContainer) }
        shadowOf(Looper.getMainLooper()).idle()
        val host = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
        assertEquals(1, host.childFragmentManager.fragments.count { it is MeasurementOnboardingFragment })
    }

    private fun tapRow(rows: RecyclerView, row: Int) {
        Thread.sleep(300) // a tap within 300 ms of the last one is dropped as a double tap
        rows.scrollToPosition(row)
        waitFor("row $row") { rows.findViewHolderForAdapterPosition(row)?.itemView as? TaskView }.performClick()
    }
}

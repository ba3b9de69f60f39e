package com.taldatix.measurementapp.dashboard

import backendstub.BackendStub
import backendstub.StubTask
import backendstub.StubTaskKind
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.common.view.TaskView
import com.taldatix.measurementapp.lanralix.MeasurementOnboardingFragment
import com.taldatix.measurementapp.main.MainActivity
import com.taldatix.measurementkit.model.gamification.StaticTask
import com.taldatix.measurementkit.model.gamification.StaticTaskType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import testsupport.AppDriver
import testsupport.AppDriver.waitFor
import testsupport.AppTestRunner

// Job 2: the dashboard lists the user's tasks, a task that waits on another one locked; the
// "Start measuring" task opens the measurement onboarding, once.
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
            ),
        )
        val main = AppDriver.next(AppDriver.next(login)) as MainActivity

        val dashboard = waitFor("the dashboard") { AppDriver.shown(main, R.id.fragmentContainer) as? DashboardFragment }
        val tasks = waitFor("the tasks") { dashboard.dashboardViewModel.tasksState.value?.data?.takeIf { it.size == 3 } }
        assertEquals(listOf(false, false, true), tasks.sortedByDescending { it.task.priority }.map { it.hasLocks })
        waitFor("the task rows") { dashboard.adapter.itemCount.takeIf { it == 4 } }

        // The rows follow the header in the tasks' order; the locked profile task opens on what unlocks it.
        val rows = dashboard.binding.dashboardRecycler
        val lockedRow = 1 + tasks.indexOfFirst { it.hasLocks }
        rows.scrollToPosition(lockedRow)
        waitFor("the locked task's row") { rows.findViewHolderForAdapterPosition(lockedRow)?.itemView as? TaskView }.performClick()
        waitFor("the lock") { AppDriver.shownDialog<LockedTaskFragment>(main, R.id.fragmentContainer) }.dismiss()
        waitFor("the lock closed") { main.takeIf { AppDriver.shownDialog<LockedTaskFragment>(main, R.id.fragmentContainer) == null } }
        Thread.sleep(300) // a tap within 300 ms of the last one is dropped as a double tap

        // Tap "Start measuring".
        val row = 1 + tasks.indexOfFirst { (it.task as? StaticTask)?.type == StaticTaskType.MeasurementOnboarding }
        rows.scrollToPosition(row)
        waitFor("the measuring task's row") { rows.findViewHolderForAdapterPosition(row)?.itemView as? TaskView }.performClick()
        waitFor("the onboarding") { AppDriver.shownDialog<MeasurementOnboardingFragment>(main, R.id.fragmentContainer) }
        shadowOf(Looper.getMainLooper()).idle()
        val host = main.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment
        assertEquals(1, host.childFragmentManager.fragments.count { it is MeasurementOnboardingFragment })
    }
}

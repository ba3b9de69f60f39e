package com.taldatix.measurementapp.dashboard

import backendstub.BackendStub
import backendstub.StubTask
import backendstub.StubTaskKind
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import testsupport.AppDriver
import testsupport.AppDriver.waitFor
import testsupport.AppTestRunner

// Job 2: the dashboard lists the user's tasks, a task that waits on another one locked.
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
                StubTask("survey", StubTaskKind.Survey, priority = 1, coins = 50, requiredTask = "phone"),
            ),
        )
        val main = AppDriver.next(AppDriver.next(login)) as MainActivity

        val dashboard = waitFor("the dashboard") { AppDriver.shown(main, R.id.fragmentContainer) as? DashboardFragment }
        val tasks = waitFor("the tasks") { dashboard.dashboardViewModel.tasksState.value?.data?.takeIf { it.size == 2 } }
        assertEquals(listOf(false, true), tasks.sortedByDescending { it.task.priority }.map { it.hasLocks })
        waitFor("the task rows") { dashboard.adapter.itemCount.takeIf { it == 3 } }
    }
}

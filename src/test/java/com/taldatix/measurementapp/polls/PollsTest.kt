package com.taldatix.measurementapp.polls

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.handlers.BaseViewHolder
import backendstub.BackendStub
import backendstub.StubTask
import backendstub.StubTaskKind
import backendstub.pollVote
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import testsupport.AppDriver
import testsupport.AppDriver.waitFor
import testsupport.AppTestRunner

// Job 10: on the polls tab the user votes on a poll; the vote reaches the backend, which
// completes the poll task.
@RunWith(AppTestRunner::class)
class PollsTest {
    private val backend = BackendStub()

    @After
    fun tearDown() {
        backend.stop()
        stopKoin()
    }

    @Test
    fun votesOnAPoll() {
        backend.start()
        val login = AppDriver.logInByEmail(backend, "ada@example.com")
        backend.seedTasks(
            "ada@example.com",
            listOf(StubTask("drinks", StubTaskKind.Poll, coins = 5, pollQuestion = "Tea or coffee?",
                pollAnswers = listOf("tea" to "Tea", "coffee" to "Coffee"))),
        )
        val main = AppDriver.next(AppDriver.next(login)) as MainActivity
        main.bottomNavigationView.selectedItemId = R.id.nav_polls

        val polls = waitFor("the polls tab") { AppDriver.shown(main, R.id.fragmentContainer) as? PollsFragment }
        val pager = polls.binding.pollsPager.getChildAt(0) as RecyclerView
        val page = waitFor("the poll") { pager.findViewHolderForAdapterPosition(0) as? BaseViewHolder.VoteViewHolder }
        // Tap "Coffee", the second answer.
        val coffee = waitFor("the answers") { page.binding.list.findViewHolderForAdapterPosition(1) }
        (coffee.itemView as ViewGroup).getChildAt(0).performClick()

        waitFor("the vote at the backend") { backend.pollVote("ada@example.com", "drinks") }
        assertEquals("coffee", backend.pollVote("ada@example.com", "drinks"))
        assertTrue(backend.isTaskCompleted("ada@example.com", "drinks"))
    }
}

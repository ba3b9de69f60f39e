package com.taldatix.measurementapp.polls

import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.handlers.BaseViewHolder
import backendstub.BackendStub
import backendstub.StubTask
import backendstub.StubTaskKind
import backendstub.pollVote
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.common.view.CommonProgressBar
import com.taldatix.measurementapp.main.MainActivity
import java.time.Duration
import java.util.UUID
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

// Job 10: on the polls tab the user votes on a poll; the vote reaches the backend, which
// completes the poll task, and the results' bars fill to their percentages. The next page's
// indicator leaves the poll readable.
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
        // Three other users chose "Tea".
        synchronized(backend.lock) { backend.pollVotes["drinks"] = linkedMapOf(UUID.randomUUID() to "tea", UUID.randomUUID() to "tea", UUID.randomUUID() to "tea") }
        val main = AppDriver.next(AppDriver.next(login)) as MainActivity
        main.bottomNavigationView.selectedItemId = R.id.nav_polls

        val polls = waitFor("the polls tab") { AppDriver.shown(main, R.id.fragmentContainer) as? PollsFragment }
        val pager = polls.binding.pollsPager.getChildAt(0) as RecyclerView
        val page = waitFor("the poll") { pager.findViewHolderForAdapterPosition(0) as? BaseViewHolder.VoteViewHolder }
        // The indicator of the next page covers neither the question nor its reward.
        val indicator = polls.binding.scrollToBottomView
        assertTrue(indicator.isShown)
        val bounds = { view: View -> Rect().also { view.getGlobalVisibleRect(it) } }
        val covered = bounds(indicator)
        assertFalse(listOf(page.binding.label, page.binding.caption).any { Rect.intersects(covered, bounds(it)) })
        // Tap "Coffee", the second answer.
        val coffee = waitFor("the answers") { page.binding.list.findViewHolderForAdapterPosition(1) }
        (coffee.itemView as ViewGroup).getChildAt(0).performClick()

        waitFor("the vote at the backend") { backend.pollVote("ada@example.com", "drinks") }
        assertEquals("coffee", backend.pollVote("ada@example.com", "drinks"))
        assertTrue(backend.isTaskCompleted("ada@example.com", "drinks"))

        // The results: "Coffee", the user's pick at 25 %, fills a quarter of its bar, in the enabled look.
        val bar = waitFor("the results") {
            page.binding.list.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<CommonProgressBar>(R.id.rating_progress)?.takeIf { it.isVisible }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(0.25, bar.progress / bar.max, 0.001)
        assertEquals(CommonProgressBar.State.Enabled, bar.state)
    }
}

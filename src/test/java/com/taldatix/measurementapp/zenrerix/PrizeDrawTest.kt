package com.taldatix.measurementapp.zenrerix

import android.os.Looper
import android.view.View
import androidx.core.view.allViews
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import backendstub.BackendStub
import backendstub.StubPrizeDraw
import backendstub.StubPrizePool
import com.taldatix.measurementapp.R
import com.taldatix.measurementapp.lanralix.LanraLixFragment
import com.taldatix.measurementapp.main.MainActivity
import com.taldatix.measurementapp.zenrerix.winner.ZenreRixWinnersFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import testsupport.AppDriver
import testsupport.AppDriver.waitFor
import testsupport.AppTestRunner

// Job 8: a user with enough score sees the period's points, the coming prize draw with the tiers
// reached, and the winners of the last one.
@RunWith(AppTestRunner::class)
class PrizeDrawTest {
    private val backend = BackendStub()

    @After
    fun tearDown() {
        backend.stop()
        stopKoin()
    }

    @Test
    fun showsTheComingDrawAndTheLastWinners() {
        backend.start()
        // In front, the kit publishes the scores each second.
        AppDriver.runStartupProvider()
        val login = AppDriver.logInByEmail(backend, "ada@example.com")
        val day = 24L * 60 * 60 * 1000
        val pools = listOf(
            StubPrizePool("Bronze", "TotalExperiencePointsLastInterval", threshold = 100, coins = 100),
            StubPrizePool("Silver", "TotalExperiencePointsLastInterval", threshold = 500, coins = 500),
            StubPrizePool("Gold", "TotalExperiencePointsLastInterval", threshold = 1000, coins = 1000),
        )
        backend.seedPrizeDraws(listOf(
            StubPrizeDraw("week-1", System.currentTimeMillis() + day, pools),
            StubPrizeDraw("week-2", System.currentTimeMillis() + 8 * day, pools),
            StubPrizeDraw("month-1", System.currentTimeMillis() + 20 * day, listOf(
                StubPrizePool("Gold", "TotalExperiencePointsLastInterval", threshold = 1000, coins = 2000, special = true),
            )),
        ))
        backend.seedScore("ada@example.com", "TotalExperiencePointsLastInterval", 600)
        backend.seedTicket("ada@example.com", "week-1", "Silver")
        backend.runPrizeDraw("week-1")
        val main = AppDriver.next(AppDriver.next(login)) as MainActivity
        waitFor("the dashboard") { AppDriver.shown(main, R.id.fragmentContainer) }

        main.requireViewById<View>(R.id.nav_media_research).performClick()
        val tab = waitFor("the measurement tab") { AppDriver.shown(main, R.id.fragmentContainer) as? LanraLixFragment }
        val view = tab.requireView()
        waitFor("the coming draw") { view.requireViewById<View>(R.id.weekly_zenre_rix_items_container).takeIf { it.isShown } }
        // The period's points, and the tiers they reach, as the scores come in.
        waitFor("the period's points") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            view.requireViewById<View>(R.id.card_lanra_lix).requireViewById<TextView>(R.id.caption).takeIf { it.text == "600 XP" }
        }
        val tier = { id: Int -> view.requireViewById<View>(id).requireViewById<TextView>(R.id.label).text.toString() }
        assertEquals("You unlocked this tier.", tier(R.id.weekly_zenre_rix_silver_item))
        assertEquals("Collect more points to unlock this tier.", tier(R.id.weekly_zenre_rix_gold_item))
        // The special draw's caption shows beside the Gold tier's crown, not over it.
        val gold = view.requireViewById<View>(R.id.weekly_zenre_rix_gold_item)
        val left = { id: Int -> IntArray(2).also { gold.requireViewById<View>(id).getLocationInWindow(it) }[0] }
        assertTrue(left(R.id.crown_text) >= left(R.id.crown_container) + gold.requireViewById<View>(R.id.crown_container).width)

        view.requireViewById<View>(R.id.zenre_rix_last_winners).performClick()
        val winners = waitFor("the winners screen") {
            main.supportFragmentManager.fragments.firstNotNullOfOrNull { host ->
                host.childFragmentManager.fragments.firstOrNull { it is ZenreRixWinnersFragment } as ZenreRixWinnersFragment?
            }
        }
        val summary = waitFor("the last draw") { winners.zenreRixViewModel.combinedState.value?.data }
        assertEquals("week-1", summary.zenreRix.identifier.code)
        assertEquals(listOf("Silver"), summary.winners.map { it.level?.name })
        // The list shows them.
        val list = winners.requireView().allViews.filterIsInstance<RecyclerView>().first()
        waitFor("the winners' rows") { list.takeIf { it.childCount > 0 } }
    }
}

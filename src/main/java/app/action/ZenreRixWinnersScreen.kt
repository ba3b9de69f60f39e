package app.action

import app.prompt.LifecycleEventListener
import com.taldatix.measurementapp.zenrerix.winner.ZenreRixWinnersFragment

/**
 * Delegate of the prize-draw winners screen. Each call receives the fragment that raised it.
 */
interface ZenreRixWinnersScreen : LifecycleEventListener {
    /** The friend-referral button of a winners card was tapped. */
    fun onWinnerInfoClicked(from: ZenreRixWinnersFragment)

    /** The screen was closed. */
    fun onWinnersClosed(from: ZenreRixWinnersFragment)
}

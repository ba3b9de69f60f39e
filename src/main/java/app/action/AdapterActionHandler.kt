package app.action

import com.taldatix.measurementapp.zenrerix.winner.ZenreRixWinnersFragment

/**
 * Tap on the friend-referral button of a winners card: the screen's delegate shows the referral
 * information.
 */
class AdapterActionHandler(private val fragment: ZenreRixWinnersFragment) : () -> Unit {
    override fun invoke() {
        fragment.delegate.onWinnerInfoClicked(fragment)
    }
}

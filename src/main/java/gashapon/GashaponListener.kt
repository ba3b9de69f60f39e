package gashapon

import app.prompt.LifecycleEventListener
import com.taldatix.measurementapp.gashapon.GashaponFragment
import com.taldatix.measurementkit.model.reward.ZenreRixTicket

/** The delegate of the gashapon screen: told when a spin is over. */
interface GashaponListener : LifecycleEventListener {
    /**
     * The spin on [from] is over; [ticket] is the prize ticket it drew, or null when the screen
     * is left without one.
     */
    fun onPrizeDrawn(from: GashaponFragment, ticket: ZenreRixTicket?)
}

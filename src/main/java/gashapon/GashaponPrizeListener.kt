package gashapon

import app.prompt.LifecycleEventListener
import com.taldatix.measurementapp.gashapon.GashaponPrizeFragment

/** The delegate of the gashapon prize screen. */
interface GashaponPrizeListener : LifecycleEventListener {
    /** The prize on [from] has been shown to the end. */
    fun onGashaponPrizeFinished(from: GashaponPrizeFragment)

    /** [from] was dismissed before it finished. */
    fun onPrizeFragmentDismissed(from: GashaponPrizeFragment)
}

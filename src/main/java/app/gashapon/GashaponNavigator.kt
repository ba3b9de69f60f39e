package app.gashapon

import com.taldatix.measurementapp.gashapon.GashaponFragment
import com.taldatix.measurementkit.model.reward.ZenreRixTicket
import gashapon.GashaponListener

/** The gashapon screen's delegate, as the screen's lambdas name it. */
typealias GashaponNavigator = GashaponListener

/** Tells the delegate the spin on [from] is over, with the drawn [ticket] (null when none). */
fun GashaponListener.onGashaponAction(from: GashaponFragment, ticket: ZenreRixTicket?) = onPrizeDrawn(from, ticket)

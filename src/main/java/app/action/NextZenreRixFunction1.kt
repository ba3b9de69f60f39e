/*
 * Handles two one-argument callbacks that share a constructor shape of owner, case index and one
 * extra object. Case 0, created by the secondary constructor, moves the winners screen to the next
 * draw and then posts a runnable on the list. In case 0 the extra object is a
 * ListScreenBaseBinding. In the other case it is a VoidCallback, and each timer tick checks
 * whether persistent storage has unlocked.
 */
package app.action

import app.api.PageCursor
import app.callbacks4.VoidCallback
import app.core2.Timer
import app.ui.binding.ListScreenBaseBinding
import com.taldatix.measurementapp.zenrerix.winner.ZenreRixWinnersFragment
import com.taldatix.measurementkit.module.provider.AuthStateProvider

/**
 * Selects the next prize draw, or finishes provider setup once storage is unlocked, depending on [caseIndex].
 */
class NextZenreRixFunction1(
    val owner: Any,

    val caseIndex: Int,

    val action: Any,
) : Function1<Any?, Any?> {
    /** The next-draw arrow of the winners screen [fragment], whose list is in [binding]. */
    constructor(fragment: ZenreRixWinnersFragment, binding: ListScreenBaseBinding) : this(fragment, 0, binding)

    override fun invoke(value: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val fragment = owner as ZenreRixWinnersFragment
                val winners = fragment.zenreRixViewModel.winnersLiveData.value?.value.orEmpty()
                val currentDraw = fragment.zenreRixViewModel.currentDrawLiveData.value?.value
                val currentCode = currentDraw?.identifier?.code
                val currentIndex = winners.indexOfFirst { it.identifier.code == currentCode }
                // With three winners and the current draw at index 1, index 2 is selected. At
                // index 2, or when the current code is not in the list, nothing changes.
                if (currentIndex != -1 && currentIndex < winners.size - 1) {
                    val next = winners[currentIndex + 1]
                    fragment.zenreRixViewModel.setCursor(PageCursor.Specific(next.identifier.code))
                    fragment.updateNavigationButtons(next.identifier.code, winners)
                }
                val binding = action as ListScreenBaseBinding

                // The runnable is posted even when the selection did not move.
                binding.recyclerView.post(NextWinnersRunnable(0, binding))
                return Unit
            }

            else -> {
                val timer = value as Timer
                val provider = owner as AuthStateProvider
                // Ticks do nothing while storage is locked. The first tick that finds it unlocked
                // pushes the state, cancels the timer, initializes storage and then invokes the
                // callback, in that order.
                if (!provider.persistentStorage.isLocked) {
                    provider.providerContext.updateState(provider.currentState())
                    timer.cancel()
                    provider.initializeStorage()
                    (action as VoidCallback).invoke()
                }
                return Unit
            }
        }
    }
}

/*
 * Moves the winners screen to the previous draw, or handles a Boolean result from a web view
 * screen, depending on caseIndex. The owner is typed as BindingDelegateFragment, but case 0 casts
 * it to ZenreRixWinnersFragment and the other case casts it to WebViewFragment. The owner
 * therefore has to match the case. The callback is a ListScreenBaseBinding in case 0 and a
 * (Boolean) -> Unit otherwise.
 */
package app.action

import android.net.Uri
import app.api.PageCursor
import app.prompt.BindingDelegateFragment
import app.prompt.WebViewHost
import app.ui.binding.ListScreenBaseBinding
import com.taldatix.measurementapp.common.fragment.WebViewFragment
import com.taldatix.measurementapp.zenrerix.winner.ZenreRixWinnersFragment

/**
 * Selects the previous prize draw, or handles a web view result, depending on [caseIndex].
 */
class PreviousZenreRixFunction1(
    val owner: BindingDelegateFragment<*, *>,
    val callback: Any,
    val caseIndex: Int,
) : Function1<Any?, Any?> {
    /** The previous-draw arrow of the winners screen [fragment], whose list is in [binding]. */
    constructor(fragment: ZenreRixWinnersFragment, binding: ListScreenBaseBinding) : this(fragment, binding, 0)

    override fun invoke(value: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val fragment = owner as ZenreRixWinnersFragment
                val winners = fragment.zenreRixViewModel.winnersLiveData.value?.value.orEmpty()
                val currentDraw = fragment.zenreRixViewModel.currentDrawLiveData.value?.value
                val currentCode = currentDraw?.identifier?.code
                val currentIndex = winners.indexOfFirst { it.identifier.code == currentCode }
                // At index 0, or when the current code is missing, nothing moves; at index 2, the
                // draw at index 1 is selected.
                if (currentIndex != -1 && currentIndex > 0) {
                    val previous = winners[currentIndex - 1]
                    fragment.zenreRixViewModel.setCursor(PageCursor.Specific(previous.identifier.code))
                    fragment.updateNavigationButtons(previous.identifier.code, winners)
                }
                val binding = callback as ListScreenBaseBinding

                // The runnable is posted whether or not the selection changed.
                binding.recyclerView.post(PreviousWinnersRunnable(0, binding))
                return Unit
            }

            else -> {
                // On true, the host's onFileChosen receives the entry URL parsed as a Uri, or null
                // when there is no URL, plus a null second value.
                if (value as Boolean) {
                    val fragment = owner as WebViewFragment
                    // This local name shadows the callback property only inside the if block, so
                    // the later invoke reaches the property again.
                    val callback = fragment.webViewHost as WebViewHost
                    callback.onFileChosen(fragment, fragment.stateHolder.info?.entryUrl?.let { Uri.parse(it) }, null)
                }
                (callback as (Boolean) -> Unit).invoke(value)
                // By this point the callback property has received the same Boolean, whether it
                // was true or false.
                return Unit
            }
        }
    }
}

package app.action

import androidx.lifecycle.LiveData
import app.api.PageCursor
import app.resource.Resource
import app.task.ZenreRixViewModel
import app.ui.binding.ListScreenBaseBinding
import com.taldatix.measurementkit.model.reward.ZenreRix

/** The prize draws the winners screen steps through. */
internal val ZenreRixViewModel.winnersLiveData: LiveData<Resource<List<ZenreRix>>>
    get() = prizeDraws

/** The prize draw the winners screen shows now. */
internal val ZenreRixViewModel.currentDrawLiveData: LiveData<Resource<ZenreRix>>
    get() = currentZenreRix

/** Shows the prize draw [cursor] points at. */
internal fun ZenreRixViewModel.setCursor(cursor: PageCursor.Specific) = selectZenreRix(cursor)

/**
 * Posted after the previous-draw arrow moved the winners list: [kind] 0 shows the list from its
 * top, since it now holds another draw's winners.
 */
internal class PreviousWinnersRunnable(private val kind: Int, private val binding: ListScreenBaseBinding) : Runnable {
    override fun run() {
        when (kind) {
            0 -> binding.recyclerView.scrollToPosition(0)
            else -> throw IllegalArgumentException("Unknown winners action $kind")
        }
    }
}

/** Same as [PreviousWinnersRunnable], after the next-draw arrow moved the list. */
internal class NextWinnersRunnable(private val kind: Int, private val binding: ListScreenBaseBinding) : Runnable {
    override fun run() {
        when (kind) {
            0 -> binding.recyclerView.scrollToPosition(0)
            else -> throw IllegalArgumentException("Unknown winners action $kind")
        }
    }
}

/** Loads the prize draws and their winners again (pull to refresh on the winners screen). */
internal fun ZenreRixViewModel.reload() = refresh()

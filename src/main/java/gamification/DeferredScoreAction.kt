/*
 * Packs three deferred actions into one no-argument function chosen by kind. Both arguments are
 * untyped and are cast inside each branch, so callers must pair each kind with matching argument
 * types.
 */
package gamification

import app.attribution.DialogPresenterAction
import app.lifecycle.util.ActionQueue
import app.navigation.NavController2
import com.taldatix.measurementapp.main.MainCoordinatorImpl
import org.lanvibex.model.core.TimeConversions
import org.lanvibex.model.core.TimeZone
import org.lanvibex.model.core.Timestamp

// Runs one of several small actions, selected by kind.
internal class DeferredScoreAction(
    private val first: Any?,
    private val kind: Int,
    private val second: Any?
) : () -> Any? {

    override fun invoke(): Any? =
        when (kind) {
            // Kind 0 changes nothing and only returns text: the timestamp's date in the default
            // time zone, followed by the list.
            0 -> "Storing start of day scores for date: " +
                "${TimeConversions.toLocalDateTime(first as Timestamp, TimeZone.DEFAULT).date}: ${second as ArrayList<*>}"
            1 -> {
                val action = first as DialogPresenterAction
                // The dialog is dismissed first, and its handle and flag are cleared, before it
                // leaves the queue, so refresh() no longer sees a shown dialog that has been
                // removed.
                if (action.isPresented) {
                    action.handle?.dismiss()
                    action.handle = null
                    action.isPresented = false
                }
                val queue = second as ActionQueue<DialogPresenterAction>
                queue.queued.remove(action)
                if (queue.current == action) {
                    queue.current = null
                }
                queue.refresh()
                Unit
            }
            else -> {
                (first as MainCoordinatorImpl).navigator.attach(second as NavController2)
                // Any kind other than 0 or 1 ends here, after the coordinator's navigator is
                // attached to the controller.
                Unit
            }
        }
}

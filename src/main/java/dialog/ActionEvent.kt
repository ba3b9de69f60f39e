package dialog

import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.resource.Resource

/**
 * Shows the loading, empty and error states of a resource over a screen's content.
 */
interface ActionEvent {
    /** What is shown over the content. */
    enum class State {
        None,
        Loading,
        Empty,
        Error,
    }

    /**
     * Shows the state of [resource]. [viewGroup] is the content, [append] tells whether the
     * resource adds to content already shown, and [swipeRefreshLayout] is the refresh control to
     * update.
     */
    fun update(
        resource: Resource<*>,
        viewGroup: ViewGroup? = null,
        append: Boolean = false,
        swipeRefreshLayout: SwipeRefreshLayout? = null,
    )
}

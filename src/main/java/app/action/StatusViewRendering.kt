package app.action

import android.view.ViewGroup
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.resource.Resource
import dialog.ActionEvent

/**
 * Shows [resource]'s state over [content]; [append] tells whether the resource adds to content
 * already shown, and [refreshLayout] stops refreshing once a state is shown.
 */
internal fun ActionEvent.render(
    resource: Resource<*>,
    content: ViewGroup?,
    append: Boolean,
    refreshLayout: SwipeRefreshLayout?,
) = update(resource, content, append, refreshLayout)

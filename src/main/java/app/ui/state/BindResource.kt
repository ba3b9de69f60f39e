package app.ui.state

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.resource.Resource
import dialog.ActionEvent

/**
 * Shows [resource]'s state over the whole screen, updating [refreshLayout]. [isEmpty] says
 * whether a loaded resource has nothing to show, in which case the empty state is shown.
 */
fun ActionEvent.bindResource(resource: Resource<*>, isEmpty: Boolean, refreshLayout: SwipeRefreshLayout?) {
    val shown = if (isEmpty && resource is Resource.Success<*>) Resource.Success(null) else resource
    update(shown, null, false, refreshLayout)
}

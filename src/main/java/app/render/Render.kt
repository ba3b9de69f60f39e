package app.render

import android.view.ViewGroup
import app.resource.Resource
import dialog.ActionEvent

/**
 * Shows [resource]'s state over [content] with [ActionEvent.update]; [append] tells whether the
 * resource adds to content already shown.
 */
fun ActionEvent.render(resource: Resource<*>, content: ViewGroup?, append: Boolean) =
    update(resource, content, append)

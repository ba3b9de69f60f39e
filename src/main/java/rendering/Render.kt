package rendering

import app.resource.Resource
import dialog.ActionEvent

/** Shows [resource]'s state over the whole screen content. */
fun ActionEvent.render(resource: Resource<*>) = update(resource)

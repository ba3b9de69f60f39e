package render

import app.resource.Resource
import dialog.ActionEvent

/** Shows the state of [result] with [placeholder]. */
fun renderResult(placeholder: ActionEvent, result: Resource<*>) = placeholder.update(result)

/*
 * Marks a model holder as a view model in its attributes map.
 */
package app.viewmodel

import Db.ModelHolder

fun markViewModel(modelHolder: ModelHolder<*>) {
    modelHolder.attributes.map["isViewModel"] = true
}

/*
 * Adapts a two-argument lambda into a change handler that drops the property argument.
 */
package app.observable

import kotlin.reflect.KProperty1

class LambdaObserver(
    val handler: (Any?, Any?) -> Unit,
) : ChangeHandler<Any?> {
    override fun onChanged(
        property: KProperty1<*, *>,
        oldValue: Any?,
        newValue: Any?,
    ) {
        handler.invoke(oldValue, newValue)
    }
}

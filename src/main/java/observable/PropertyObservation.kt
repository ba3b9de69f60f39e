package observable

import app.observable.Observable
import app.observable.observe
import lanvibex.cache.Removable
import kotlin.reflect.KProperty1

/**
 * Runs [onChange] after every change of [property] of [target] (and once at once when
 * [invokeInitial]); the returned handle stops the observation.
 */
fun <O : Observable<O>, T> observePropertiesOf(
    target: O,
    property: KProperty1<O, T>,
    invokeInitial: Boolean,
    onChange: () -> Unit,
): Removable = target.observe(property, invokeInitial) { _, _ -> onChange() }

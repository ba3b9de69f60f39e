/*
 * A delegated property that holds a job; every assignment, even of the same instance, cancels the
 * previous non-null job.
 */
package background

import app.core2.ActiveCancellable
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class JobCancelObserver(value: ActiveCancellable?): ObservableProperty<ActiveCancellable?>(value) {
            override fun afterChange(property: KProperty<*>, oldValue: ActiveCancellable?, newValue: ActiveCancellable?) {
                oldValue?.cancel()
            }
        }

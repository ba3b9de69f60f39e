package app.resource

import androidx.lifecycle.MutableLiveData

/**
 * Extension of androidx LiveData that only publishes values when changed.
 */
class DistinctLiveData<T> : MutableLiveData<T> {

    constructor() : super()

    constructor(value: T) : this() {
        setValue(value)
    }

    override fun setValue(value: T?) {
        // Until initialized, even an equal value is published; afterwards values equal to the
        // current one are dropped.
        if (!isInitialized || this.value != value) {
            super.setValue(value)
        }
    }
    // A posted value is compared here too, when it lands on the main thread; compared when posted,
    // before an earlier post had landed, a change back would be lost.
}

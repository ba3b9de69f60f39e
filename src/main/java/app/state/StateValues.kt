package app.state

import androidx.lifecycle.LiveData

/** Reads the state a screen's view model holds. */
object StateValues {
    /** The current value of [state]; null while it has none. */
    fun <T> current(state: LiveData<T>): T? = state.value
}

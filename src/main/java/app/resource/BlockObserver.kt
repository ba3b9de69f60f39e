/*
 * Adapts a two-argument callback to Observer, passing each new value with its source LiveData.
 */
package app.resource

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

class BlockObserver(
    val block: (LiveData<Any>, Any) -> Unit,
    val liveData: LiveData<Any>,
) : Observer<Any> {
    override fun onChanged(value: Any) {
        block(liveData, value)
    }
}

/*
 * Acts as a zero-argument function. Kind 0 returns the activity's viewModelStore, and any other
 * kind clears the payload MutableLiveData by setting its value to null and returns Unit.
 */
package app.shop

import androidx.activity.ComponentActivity
import androidx.lifecycle.MutableLiveData
import kotlin.Unit

@Suppress("UNCHECKED_CAST")
class OwnerActionFunction(val kind: Int, val payload: Any?) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> (payload as ComponentActivity).viewModelStore
            else -> {
                (payload as MutableLiveData<Any?>).value = null
                Unit
            }
        }
    }
}

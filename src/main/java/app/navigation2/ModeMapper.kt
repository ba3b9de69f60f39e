package app.navigation2

import app.resource.Resource
import app.resource.StoredValue

/**
 * Mode 0 forwards a boolean; any other mode wraps the result for stored data in [Resource.Success].
 */
class ModeMapper(private val mode: Int, private val delegate: (Any?) -> Any?) : (Any?) -> Any {

    override fun invoke(value: Any?): Any {
        return when (mode) {
            0 -> {
                // Mode 0 casts to Boolean and throws ClassCastException otherwise; the delegate's
                // result is discarded.
                delegate(value as Boolean)
                Unit
            }
            else -> Resource.Success(delegate(value as StoredValue<*>))
        }
    }
}

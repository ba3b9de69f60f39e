/*
 * Holds a shared default index whose value is zero.
 */
package app.config

import java.util.concurrent.ConcurrentHashMap

object Defaults {

    val DEFAULT_INDEX = 0

    init {
        ConcurrentHashMap<Any, Any>()
    }
}

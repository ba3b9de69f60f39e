/*
 * Two-argument callback that switches on kind. Kind 0 reports a Resource.Failure to the
 * PollsFragment's error handler, and any other kind groups string values under string keys in the
 * target map.
 */
package app.handlers

import app.resource.Resource
import com.taldatix.measurementapp.polls.PollsFragment
import java.util.LinkedHashMap

class ErrorHandlerOrMapAppender(val kind: Int, val target: Any) : Function2<Any, Any?, Unit> {
    override fun invoke(p1: Any, p2: Any?) {
        when (kind) {
            0 -> {
                if (p2 is Resource.Failure<*>) {
                    val fragment = target as PollsFragment
                    fragment.errorHandler.handle(p2.error, fragment.requireActivity())
                }
                return
            }
            else -> {
                val key = p1 as String
                val value = p2 as String
                val map = target as LinkedHashMap<String, MutableList<String>>
                // Duplicates are kept, so "a"->"x" then "a"->"y" yields the list ["x", "y"] under
                // "a".
                map.getOrPut(key) { mutableListOf() }.add(value)
                return
            }
        }
    }
}

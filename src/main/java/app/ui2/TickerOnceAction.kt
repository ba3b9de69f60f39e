/*
 * Runs an action chosen by kind: 0 applies createAppTheme to a ticker and context; any other kind
 * runs the callback only while the shared flag is unset.
 */
package app.ui2

import android.content.Context
import app.attribution.createAppTheme
import com.taldatix.measurementapp.common.view.CommonTicker
import kotlin.jvm.internal.Ref

class TickerOnceAction(
    private val target: Any?,
    private val kind: Int,
    private val callback: Any?,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                createAppTheme(target as CommonTicker, callback as Context)
            }
            else -> {
                val complete = target as Ref.BooleanRef
                // Setting the flag before the callback runs makes a nested call from inside the
                // callback a no-op.
                if (!complete.element) {
                    complete.element = true
                    (callback as () -> Unit).invoke()
                }
                Unit
            }
        }
    }
}

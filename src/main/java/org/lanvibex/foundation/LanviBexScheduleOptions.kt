/*
 * Decides whether a schedule applies to a ConnectivityState by folding each option's evaluate
 * result through the chosen boolean mode and then negating it if inverted is set. Evaluate does
 * not read the retry, replacement or removal settings.
 */
package org.lanvibex.foundation

import app.logging.ConnectivityState
import kotlinx.serialization.Serializable

@Serializable
data class LanviBexScheduleOptions(
    val options: List<LanviBexScheduleOption> = listOf(LanviBexScheduleOption.Default),
    val mode: LanviBexScheduleOptionsBooleanMode = LanviBexScheduleOptionsBooleanMode.Or,
    val inverted: Boolean = false,
    val removeUponDestructiveStateChange: Boolean = true,
    val replaceSimilarMessages: Boolean = false,
    val maxTryCount: Int? = null,
    val minRetryTimeout: Long? = null,
    val maxRetryTimeout: Long? = null
) {
    fun evaluate(state: ConnectivityState): Boolean {
        // Seeds the fold: Or starts false unless the list is empty, so an empty Or list yields
        // true, while And starts true.
        var result = mode != LanviBexScheduleOptionsBooleanMode.Or || options.isEmpty()

        options.forEach { option ->
            result = when (mode) {
                // Because || and && short-circuit, once Or reaches true or And reaches false, the
                // remaining options are not evaluated.
                LanviBexScheduleOptionsBooleanMode.Or -> result || option.evaluate(state)
                LanviBexScheduleOptionsBooleanMode.And -> result && option.evaluate(state)
                LanviBexScheduleOptionsBooleanMode.Xor -> result xor option.evaluate(state)
            }
        }

        return when {
            inverted -> !result
            else -> result
        }
    }
}

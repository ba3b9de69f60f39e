/*
 * Selects how LanviBexScheduleOptions.evaluate combines the results of its options.
 */
package org.lanvibex.foundation

import kotlinx.serialization.Serializable

@Serializable
enum class LanviBexScheduleOptionsBooleanMode {
    Or,
    And,
    Xor
}

package org.lanvibex.foundation

/**
 * Schedule options by intent: a message that is not [persistent] is dropped on a destructive
 * state change (e.g. a logout); one delivered later waits for the network (the default option),
 * else it is delivered without any condition.
 */
fun LanviBexScheduleOptions(persistent: Boolean, deliverLater: Boolean): LanviBexScheduleOptions =
    LanviBexScheduleOptions(
        options = if (deliverLater) listOf(LanviBexScheduleOption.Default) else listOf(LanviBexScheduleOption()),
        removeUponDestructiveStateChange = !persistent,
    )

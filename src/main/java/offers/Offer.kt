package offers

import org.lanvibex.model.common.ConditionableLock

/**
 * Something offered to the user that may be locked until its conditions are met (a task).
 */
typealias Offer = ConditionableLock

package org.lanvibex.model.common

/**
 * Something that may be kept from the user, such as a lock on a hidden task.
 */
interface Hideable {
    val isHidden: Boolean
}

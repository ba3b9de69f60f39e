package lanvibex.cache

/**
 * A switchable capability of the runtime (location, microphone, notifications, ...). Enums
 * implement it to name the features they control; listeners are told when one is turned on or off.
 */
interface Feature {
    val name: String
}

package app.features

import lanvibex.cache.Feature

/**
 * The feature of what runs whenever a user is signed in, whatever the measurement state (e.g.
 * the scheduled uploads of the kit).
 */
object AlwaysOnFeature : Feature {
    override val name: String = "AlwaysOn"
}

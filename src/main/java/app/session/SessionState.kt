/*
 * Holds a session's tracking and sandbox flags, its listener sets and a default store;
 * createSession gives a config that tracks when this state or the caller enables tracking.
 */
package app.session

import config.SessionConfig
import listeners.ListenerSet

class SessionState(
    val trackingEnabled: Boolean,
    val sandboxed: Boolean
) {
    var active = false
    val listeners: ArrayList<ListenerSet> = ArrayList()
    val store = ListenerSet(ListenerSet.DEFAULT_KEY, true, HashSet())

    fun createSession(enableTracking: Boolean): SessionConfig {
        return SessionConfig(this.trackingEnabled || enableTracking, this.sandboxed)
    }
}

package app.dashboard

/** A scope that holds members; [Empty] holds none and is left out of scope lists. */
interface ScopeHolder {
    object Empty : ScopeHolder
}

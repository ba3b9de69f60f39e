package app.util2

import app.dashboard.ScopeHolder

/** The scopes to search, in order; adding null adds nothing. */
class ScopeList : AbstractList<ScopeHolder>() {
    private val items = ArrayList<ScopeHolder>(1)

    fun add(scope: ScopeHolder?): Boolean = scope != null && items.add(scope)

    override val size: Int get() = items.size

    override fun get(index: Int): ScopeHolder = items[index]
}

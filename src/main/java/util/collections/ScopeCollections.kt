/*
 * Joins collections into insertion-ordered sets and drops null and Empty holders from a list of
 * scopes.
 */
package util.collections

import app.util2.ScopeList
import app.dashboard.ScopeHolder

object ScopeCollections {
    @JvmStatic
    fun <T> union(
        collection1: Collection<T>?,
        collection: Collection<T>,
    ): Collection<T>? {
        if (collection.isEmpty()) {
            return collection1
        }
        if (collection1 == null) {
            return collection
        }
        // A LinkedHashSet argument is reused and changed in place; any other collection is copied,
        // so duplicates collapse and first-seen order stays.
        val s =
            collection1 as? LinkedHashSet<T> ?: LinkedHashSet<T>(collection1)
        s.addAll(collection)
        return s
    }

    @JvmStatic
    fun filterScopes(scopes: ArrayList<*>): ScopeList {
        val result = ScopeList()
        scopes.forEach { scope ->
            val scopeHolder = scope as ScopeHolder?
            scopeHolder?.let {
                // An identity check, so only the Empty instance itself is dropped.
                if (scopeHolder !== ScopeHolder.Empty) {
                    result.add(scope)
                }
            }
        }
        return result
    }
}

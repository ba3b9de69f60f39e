/*
 * Marks a shared flag, then dispatches each back stack entry together with the run of earlier
 * entries not yet sent. The shared start index remembers where the previous slice ended, so
 * entries must arrive in back stack order.
 */
package app.navigation

import android.os.Bundle

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class BackStackEntryDispatcher(
    private val flag: Ref.BooleanRef,
    private val backStack: ArrayList<NavBackStackEntry>,
    private val startIndex: Ref.IntRef,
    private val state: NavController2,
    private val args: Bundle?
) : Lambda<Unit>(1), Function1<NavBackStackEntry, Unit> {
    override fun invoke(entry: NavBackStackEntry) {
        flag.element = true
        val index = backStack.indexOf(entry)
        // Entries between the last handled position and this one are passed along with it
        val intermediates = if (index != -1) {
            val fromIndex = startIndex.element
            val toIndex = index + 1
            // For example, with a start index of 0 and the entry at index 2, entries 0 to 2 are
            // passed and the start index becomes 3.
            val sub = backStack.subList(fromIndex, toIndex)
            startIndex.element = toIndex
            sub
        } else {
            emptyList()
        }
        state.dispatch(entry.destination, args, entry, intermediates)
    }
}

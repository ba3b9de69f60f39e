/*
 * Marks a shared flag so the caller can tell the callback ran. Then dispatches the fixed
 * destination and arguments with the given back stack entry and an empty list of intermediate
 * entries.
 */
package app.navigation

import android.os.Bundle

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

class EntryNavigateAction(
    private val flag: Ref.BooleanRef,
    private val state: NavController2,
    private val destination: NavDestination,
    private val args: Bundle?
) : Lambda<Unit>(1), Function1<NavBackStackEntry, Unit> {
    override fun invoke(entry: NavBackStackEntry) {
        flag.element = true
        state.dispatch(destination, args, entry, emptyList())
    }
}

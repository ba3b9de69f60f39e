/*
 * Per-view list of Runnables, kept as a view tag and run newest first by runPendingActions.
 */
package app.ui

class ActionHolder {

    val actions = ArrayList<Runnable>()
}

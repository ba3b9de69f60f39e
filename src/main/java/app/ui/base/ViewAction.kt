/*
 * Base for an action over a start to end range, applied through apply to an ActionContext.
 */
package app.ui.base

import app.ui.action.ActionContext

abstract class ViewAction(@JvmField val start: Int, @JvmField val end: Int) {
    abstract fun apply(target: ActionContext)
}

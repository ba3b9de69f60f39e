package app.selection

import app.api.PageCursor

/** Which prize draw a screen shows. */
object ZenreRixSelection {
    /** The prize draw with the identifier [code]. */
    @Suppress("FunctionName")
    fun Specific(code: String): PageCursor.Specific = PageCursor.Specific(code)
}

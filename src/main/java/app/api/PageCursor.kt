package app.api

sealed class PageCursor {
    abstract val value: String

    data object Next : PageCursor() {
        override val value = "next"
    }

    data object Last : PageCursor() {
        override val value = "last"
    }

    data object NextSpecial : PageCursor() {
        override val value = "next-special"
    }

    data object LastSpecial : PageCursor() {
        override val value = "last-special"
    }

    /** The first page, before any prize draw has been loaded. */
    data object Start : PageCursor() {
        override val value = "start"
    }

    /** Past the last page: there is nothing more to load. */
    data object End : PageCursor() {
        override val value = "end"
    }

    /**
     * Covers cursors beyond the four fixed values; equality compares value.
     */
    data class Specific(override val value: String) : PageCursor()
}

package support.links

/**
 * How a link handler dealt with a link.
 */
enum class LinkResult {
    /** Handled before the handler returned. */
    Sync,

    /** Being handled; the handler runs the completion itself when done. */
    Async,

    /** Passed on to be handled elsewhere; the link is not remembered as handled. */
    Dispatch,

    /** Not handled. */
    None,
}

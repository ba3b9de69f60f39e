package support.links

/**
 * The kind of intent a link registry is asked to handle.
 */
enum class LinkType {
    /** An ACTION_VIEW intent carrying the link as its data URI. */
    View,

    /** An intent addressed to a registered handler. */
    Handler,
}

package net.jalvovia

/**
 * A link in a text: the address it points to and the text shown for it. Tapped links are passed to
 * their handlers as this request, which compare [url] with the page identifiers they know.
 */
data class LinkRequest(val url: String, val text: String)

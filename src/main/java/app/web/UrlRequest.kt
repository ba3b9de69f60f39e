package app.web

/** A link the user tapped in a text, to be handled by the screen showing it. */
data class UrlRequest(val url: String)

/*
 * Runtime exception that carries the URL it concerns along with its message.
 */
package app.ui2

class UrlException(
  val url: String,
  message: String
) : RuntimeException(message)

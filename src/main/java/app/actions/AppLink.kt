package app.actions

import io.ktor.http.Url
import tagged.asTaggedEagerLazy

data class AppLink(val url: Url) {

  init {
    // Registers the url through an eagerly evaluated tagged lazy
    { url }.asTaggedEagerLazy()
  }

  /**
   * The string form is that of the wrapped request.
   */
  override fun toString(): String = url.toString()

}

/*
 * Declares UrlValue, a TokenValue subtype built from one string.
 */
package app.tokens

class UrlValue(
  value: String
) : TokenValue(value)

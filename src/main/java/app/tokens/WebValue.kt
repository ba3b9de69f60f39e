/*
 * Declares WebValue, a TokenValue subtype built from one string.
 */
package app.tokens

class WebValue(
  value: String
) : TokenValue(value)

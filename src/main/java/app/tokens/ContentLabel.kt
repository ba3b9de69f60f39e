/*
 * Declares ContentLabel, a TokenValue subtype built from one string.
 */
package app.tokens

class ContentLabel(
  value: String
) : TokenValue(value)

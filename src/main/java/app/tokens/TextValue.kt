/*
 * Declares TextValue, a TokenValue subtype built from one string.
 */
package app.tokens

class TextValue(
  value: String
) : TokenValue(value)

/*
 * Declares DateValue, a TokenValue subtype built from one string.
 */
package app.tokens

class DateValue(
  value: String
) : TokenValue(value)

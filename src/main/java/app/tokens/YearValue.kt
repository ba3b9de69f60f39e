/*
 * Declares YearValue, a TokenValue subtype built from one string.
 */
package app.tokens

class YearValue(
  value: String
) : TokenValue(value)

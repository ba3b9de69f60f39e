/*
 * Declares JsonValue, a TokenValue subtype built from one string.
 */
package app.tokens

class JsonValue(
  value: String
) : TokenValue(value)

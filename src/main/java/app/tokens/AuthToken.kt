/*
 * Declares AuthToken, a TokenValue subtype built from one string.
 */
package app.tokens

class AuthToken(
  value: String
) : TokenValue(value)

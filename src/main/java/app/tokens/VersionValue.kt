/*
 * Declares VersionValue, a TokenValue subtype built from one string.
 */
package app.tokens

class VersionValue(
  value: String
) : TokenValue(value)

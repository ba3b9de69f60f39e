/*
 * Declares HostValue, a TokenValue subtype built from one string.
 */
package app.tokens

class HostValue(
  value: String
) : TokenValue(value)

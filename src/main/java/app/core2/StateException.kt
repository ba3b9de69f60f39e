/*
 * Unchecked RuntimeException subclass that carries only a message.
 */
package app.core2

class StateException(message: String) : RuntimeException(message)

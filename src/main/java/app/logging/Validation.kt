/*
 * Declares two top-level check functions whose bodies are empty.
 */
package app.logging

fun checkLevel(level: AccountEvent) {}
fun checkState(state: PowerState) {}

/*
 * Declares a top-level check function taking an Availability; its body is empty.
 */
package app.logging

fun checkAvailability(availability: Availability) {}

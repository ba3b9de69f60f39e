/*
 * Defines an IllegalArgumentException subtype for header values, with no message or cause.
 */
package com.taldatix.measurementkit.model.http

class IllegalHeaderValueException : IllegalArgumentException()

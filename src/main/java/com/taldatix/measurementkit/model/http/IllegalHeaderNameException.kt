/*
 * Defines an IllegalArgumentException subtype that carries no message or cause.
 */
package com.taldatix.measurementkit.model.http

class IllegalHeaderNameException : IllegalArgumentException()

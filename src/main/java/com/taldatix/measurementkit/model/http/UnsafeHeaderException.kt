/*
 * Defines a message-less IllegalArgumentException subtype for headers.
 */
package com.taldatix.measurementkit.model.http

class UnsafeHeaderException : IllegalArgumentException()

/*
 * Defines a checked-style Exception subtype that carries only a required message.
 */
package com.taldatix.measurementkit.model.http

class URLDecodeException(message: String) : Exception(message)

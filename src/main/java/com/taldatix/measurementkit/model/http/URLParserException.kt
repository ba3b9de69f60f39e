/*
 * Defines an IllegalStateException subtype that forwards a nullable message and cause.
 */
package com.taldatix.measurementkit.model.http

class URLParserException(message: String?, cause: Throwable?) :
    IllegalStateException(message, cause)

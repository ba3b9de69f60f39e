/*
 * Logs at a level; the message is a lambda, built only when invoked.
 */
package com.taldatix.measurementkit.module.provider

import app.logging.LogLevel

fun interface MessageSink {
    fun log(level: LogLevel, message: () -> String)
}

/*
 * Writes every message as a debug message under the HTTP tag, whatever its level.
 */
package com.taldatix.measurementkit.module.provider

import app.logging.LogLevel
import app.logging.Logger2

class HttpLogger(tag: String): Logger2(tag), MessageSink {

	override fun log(level: LogLevel, message: () -> String) {
		this.debug(message)
	}

	companion object {
		val LOGGER = HttpLogger("HTTP")
	}
}

package com.taldatix.measurementkit.module.provider

/**
 * The message is passed lazily so the text is built only when the sink asks for it.
 */
fun interface MessageSink {
    fun log(level: S7.a_2, message: () -> String)
}

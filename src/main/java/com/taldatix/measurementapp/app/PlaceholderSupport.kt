package com.taldatix.measurementapp.app

import app.core2.Result
import app.telemetry.NamedEntity
import org.lanvibex.foundation.LanviBexMessage
import org.lanvibex.foundation.LanviBexMessageBus

/** The text an error that names itself shows to the user: its name. */
internal val NamedEntity.description: String
    get() = name

/** Sends [message] without waiting for its answer; the outcome is dropped. */
internal fun <R, T : LanviBexMessage<out R>> LanviBexMessageBus.requestAsync(message: T) =
    requestAsync(message) { _: Result<R> -> }

package app.handlers

import app.logging.Logger2
import app.profile.ProfileSection

/** The questions of the profile section. */
internal val ProfileSection.items
    get() = steps

/** Logs the message [message] makes as an error, building it only when errors are logged. */
internal fun Logger2.error(message: LazyMessageSupplier) = error { message().toString() }

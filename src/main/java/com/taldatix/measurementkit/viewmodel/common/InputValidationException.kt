package com.taldatix.measurementkit.viewmodel.common

/**
 * Thrown by a validator when an input is not valid; the message is the localized text shown to
 * the user.
 */
class InputValidationException(message: String) : IllegalArgumentException(message)

/*
 * Exception with a non-null message, which its final overrides also expose as the NamedEntity
 * name.
 */
package com.taldatix.measurementapp.common

import app.telemetry.NamedEntity

open class UserVisibleException(message: String) : Exception(message), NamedEntity {

    final override val name: String get() = message

    final override val message: String get() = super.message!!
}

package app.ui2

import kotlin.properties.ObservableProperty
import kotlin.properties.ReadWriteProperty

/**
 * The observers of this package hold their value untyped; this reads and writes it as the type of
 * the property it backs.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> ObservableProperty<Any?>.typed(): ReadWriteProperty<Any?, T> = this as ReadWriteProperty<Any?, T>

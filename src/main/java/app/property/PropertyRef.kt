package app.property

import kotlin.reflect.KProperty

/** A stored property, as its delegate sees it. */
typealias PropertyRef = KProperty<*>

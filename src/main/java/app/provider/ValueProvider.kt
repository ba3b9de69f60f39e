package app.provider

import app.measurement.Provider2

/** A lazily read value; see [Provider2]. */
typealias ValueProvider = Provider2

/** Reads the value. */
fun Provider2.provide(): Any? = getValue()

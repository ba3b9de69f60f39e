/*
 * A functional interface with one no-argument run method, typed by a ConnectionState subtype.
 */
package app.callback

import app.callbacks4.ConnectionState

fun interface Service2<S : ConnectionState> {
    fun run()
}

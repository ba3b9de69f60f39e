/*
 * Extends ActiveCancellable with a dispose method.
 */
package app.callbacks4

import app.core2.ActiveCancellable

interface ScopedListener : ActiveCancellable {
    fun dispose()
}

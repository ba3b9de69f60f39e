/*
 * Default content provider that never returns a view.
 */
package com.taldatix.measurementapp.app

import android.view.View

object NullViewProvider : () -> View? {
    override fun invoke(): View? = null
}

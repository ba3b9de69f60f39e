/*
 * A no-argument callback that picks one of three actions by kind. It either truncates a string to
 * the configured maximum length, or notifies a calling-code listener and then removes a
 * registration, or cancels the loads of two live resources.
 */
package com.taldatix.measurementkit.module.provider

import app.navigation2.NavigationCoordinator2
import app.resource.LiveResource
import lanvibex.cache.Removable
import dialog.CallingCodeListener

class ProviderRunnable(val target: Any?, val kind: Int, val value: Any?) : ()->Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // Truncates the text to the configured maximum length
                val logging = value as Logging
                val str = target as String
                val sb = java.lang.StringBuilder()
                // The text must be at least maxLength long, or substring throws. With maxLength 5,
                // "abcdefgh" becomes "abcde...".
                sb.append(str.substring(0, logging.maxLength))
                sb.append("...")
                return sb.toString()
            }
            1 -> {
                val navigationCoordinator2 = target as NavigationCoordinator2<*>
                val t = navigationCoordinator2.soundPlayer
                (t.value as CallingCodeListener).onCallingCodeChanged(2131951616)
                (value as Removable).remove()
                return Unit
            }
            else -> {
                // Both resources are cancelled in turn, target first.
                val liveResource = target as LiveResource<*, *>
                liveResource.cancelIfLoading()
                val liveResource2 = value as LiveResource<*, *>
                liveResource2.cancelIfLoading()
                return Unit
            }
        }
    }
}

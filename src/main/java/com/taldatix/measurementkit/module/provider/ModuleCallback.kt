/*
 * Callable chosen by kind. Kind 0 returns Unit without touching the receiver. Any other kind casts
 * the receiver to SafeCallTarget and calls execute, so any other receiver type throws
 * ClassCastException.
 */
package com.taldatix.measurementkit.module.provider

import runtime.SafeCallTarget

class ModuleCallback(private val kind: Int) : (Any?) -> Any? {

    override fun invoke(receiver: Any?): Any? = when (kind) {
        // Empty request configuration block
        0 -> Unit
        1 -> (receiver as SafeCallTarget).execute()
        else -> (receiver as SafeCallTarget).execute()
    }
}
